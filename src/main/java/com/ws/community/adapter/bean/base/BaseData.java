/*
 * Common response header that every list response here extends, holding the Method, Class, Msg and
 * Success keys. Subclasses add their own payload arrays next to these fields, and the JSONField
 * names tie each field to a capitalised JSON key, so a Java name can change without changing the
 * key.
 */
package com.ws.community.adapter.bean.base;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseData {
	
	/**
	 * method : 方法
	 */
	@JSONField(name = "Method")
	String Method;
	
	/**
	 * Class : 功能调用的类名
	 */
	@JSONField(name = "Class")
	String Class_Name;
	
	/**
	 * Msg : 返回错误信息
	 */
	@JSONField(name = "Msg")
	String Msg;
	
	/**
	 * Success : 返回结果
	 */
	@JSONField(name = "Success")
	int Success;

	public String getMethod() {
		return Method;
	}

	public void setMethod(String method) {
		Method = method;
	}	
	
	public String getClass_Name() {
		return Class_Name;
	}

	public void setClass_Name(String Class_Name) {
		this.Class_Name = Class_Name;
	}
	
	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	/**
	 * Success is a primitive int, so it reads 0 when a response leaves out the Success key.
	 */
	public int getSuccess() {
		return Success;
	}

	public void setSuccess(int success) {
		Success = success;
	}
	
	}
