/*
 * Holds one topic entry read from JSON by fastjson, each annotated field taking the key named in
 * its annotation. Plain getters and setters expose every field, and Serializable lets the whole
 * object pass through Java serialization.
 */
package com.ws.community.adapter.bean.find;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TopicBean implements Serializable{
	/**
	 * postnum and usernum are kept as strings while todaynum is an int, so callers must parse the
	 * first two before doing arithmetic.
	 */
	@JSONField(name="postnum")
	String postnum;
	@JSONField(name="usernum")
	String usernum;
	@JSONField(name="id")
	String id;
	@JSONField(name="name")
	String name;
	@JSONField(name="todaynum")
	int todaynum;
	@JSONField(name="pictureurl")
	String pictureurl;
	/**
	 * The JSON key isfocus fills a field named isFollow, so the key and the accessor names differ
	 * and only the annotation links them.
	 */
	@JSONField(name="isfocus")
	int isFollow;
	/**
	 * type has no annotation, so it is not bound to an explicit JSON key like the other fields.
	 */
	int type;

	public int getTodaynum() {
		return todaynum;
	}

	public void setTodaynum(int todaynum) {
		this.todaynum = todaynum;
	}

	public String getPostnum() {
		return postnum;
	}
	public void setPostnum(String postnum) {
		this.postnum = postnum;
	}
	public String getUsernum() {
		return usernum;
	}
	public void setUsernum(String usernum) {
		this.usernum = usernum;
	}
	public String getPictureurl() {
		return pictureurl;
	}
	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
