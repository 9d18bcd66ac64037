package com.ws.community.adapter.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Whether the member hides from the nearby map: ismap "1" hides.
 */
public class MapDetailData {

	@JSONField(name = "ismap")
	String ismap;

	public String getIsmap() {
		return ismap;
	}

	public void setIsmap(String ismap) {
		this.ismap = ismap;
	}
}
