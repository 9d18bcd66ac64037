/*
 * City list response made of the BaseData header, a Counts value and a Detail array of
 * CityListChild entries.
 */
package com.ws.community.adapter.bean.city;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class CityData extends BaseData {
	
	/**
	 * Counts is held as a String, so callers must parse it before doing arithmetic with it.
	 */
	@JSONField(name = "Counts")
	String Counts;
	
	@JSONField(name = "Detail")
	List<CityListChild> Detail;

	public String getCounts() {
		return Counts;
	}

	public void setCounts(String counts) {
		Counts = counts;
	}

	public List<CityListChild> getDetail() {
		return Detail;
	}

	public void setDetail(List<CityListChild> detail) {
		Detail = detail;
	}
	
	

}
