package com.ws.community.adapter.bean.comment;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Whether the member follows a commenter: value 0 no, otherwise yes.
 */
public class CommentFollowObject {

	@JSONField(name = "userid")
	String userid;
	@JSONField(name = "value")
	int value;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
