/*
 * Holds the per-entry flags read from FindListData's IsPraise array.
 */
package com.ws.community.adapter.bean.fans;

import com.alibaba.fastjson.annotation.JSONField;

public class FindListUser {
	/**
	 * Both flags are Strings, so a zero check means comparing to "0" or parsing, and a missing key
	 * leaves the field null.
	 */
	@JSONField(name = "value")
	String value; // 0 表示没点过赞，非0表示评论ID

	@JSONField(name = "isfocus")
	String isfocus; // 是否关注了发帖用户 非0:已关注 0:未关注

	public String getIsfocus() {
		return isfocus;
	}

	public void setIsfocus(String isfocus) {
		this.isfocus = isfocus;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
