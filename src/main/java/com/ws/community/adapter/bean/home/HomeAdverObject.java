package com.ws.community.adapter.bean.home;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An advert: width "1" links to the post whose id is height, else to linkaddress.
 */
public class HomeAdverObject {

	@JSONField(name = "id")
	int id;
	@JSONField(name = "describe")
	String describe;
	@JSONField(name = "filedomain")
	String filedomain;
	@JSONField(name = "filename")
	String filename;
	@JSONField(name = "linkaddress")
	String linkaddress;
	@JSONField(name = "width")
	String width;
	@JSONField(name = "height")
	String height;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getFiledomain() {
		return filedomain;
	}

	public void setFiledomain(String filedomain) {
		this.filedomain = filedomain;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getLinkaddress() {
		return linkaddress;
	}

	public void setLinkaddress(String linkaddress) {
		this.linkaddress = linkaddress;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
