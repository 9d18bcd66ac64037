/*
 * Describes one image read from JSON: a picture path, its domain, and its width and height.
 */
package com.ws.community.adapter.bean.image;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageDetail {
	@JSONField(name="Picture")
	String Picture;
	@JSONField(name="PictureDomain")
	String PictureDomain;
	/**
	 * Width and Height are kept as strings exactly as the JSON gives them, so callers must parse
	 * them before using them as sizes.
	 */
	@JSONField(name="Width")
	String Width;
	@JSONField(name="Height")
	String Height;

	public String getWidth() {
		return Width;
	}

	public void setWidth(String width) {
		Width = width;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getPictureDomain() {
		return PictureDomain;
	}

	public void setPictureDomain(String pictureDomain) {
		PictureDomain = pictureDomain;
	}
}
