/*
 * Carries one system notice, which fastjson maps from the JSON keys id, title, detail and
 * createtime into fields with plain getters and setters; MsgSyAdapter reads the title and creation
 * time to build its rows.
 */
package com.ws.community.adapter.bean.msg;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A system notice.
 */
public class MsgSyObject {

	@JSONField(name = "id")
	int id;
	@JSONField(name = "title")
	String title;
	@JSONField(name = "detail")
	String detail;
	/**
	 * Kept as the raw string from the JSON, so any formatting happens in the adapter, which calls
	 * DateUtils.parseDate only when the value is not blank.
	 */
	@JSONField(name = "createtime")
	String createtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
