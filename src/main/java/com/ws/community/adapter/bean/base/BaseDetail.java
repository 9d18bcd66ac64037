package com.ws.community.adapter.bean.base;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One Detail entry of a plain answer (a code sent, an item added).
 */
public class BaseDetail {

	@JSONField(name = "id")
	String id;
	@JSONField(name = "value")
	String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
