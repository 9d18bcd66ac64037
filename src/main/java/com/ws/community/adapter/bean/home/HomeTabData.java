/*
 * Holds one home-screen tab, which fastjson fills from the JSON keys id and name, with a plain
 * getter and setter for each.
 */
package com.ws.community.adapter.bean.home;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A tab of the home screen.
 */
public class HomeTabData {

	@JSONField(name = "id")
	int id;
	@JSONField(name = "name")
	String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
