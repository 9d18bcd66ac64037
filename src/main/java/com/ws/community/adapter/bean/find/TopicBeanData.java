/*
 * Wraps a response whose Detail array fills a list of topic entries, adding that list to whatever
 * BaseData carries.
 */
package com.ws.community.adapter.bean.find;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class TopicBeanData extends BaseData {
	@JSONField(name="Detail")
	List<TopicBean> detail;

	public List<TopicBean> getDetail() {
		return detail;
	}

	public void setDetail(List<TopicBean> detail) {
		this.detail = detail;
	}
}
