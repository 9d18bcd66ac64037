/*
 * Holder for one city entry in CityData's Detail list. Each area_ field is bound by JSONField to a
 * key of the same name. The sort field has no annotation, so it is filled only from a sort key or
 * through setSort.
 */
package com.ws.community.adapter.bean.city;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Description: 
 * 当地城市数据实体
 */
public class CityListChild {

	/**
	 * The id and both code fields are Strings, so ordering or comparing them numerically needs
	 * parsing first.
	 */
	@JSONField(name = "area_id")
	String area_id;

	@JSONField(name = "area_state")
	String area_state;

	@JSONField(name = "area_szcode")
	String area_szcode;

	@JSONField(name = "area_zmcode")
	String area_zmcode;

	@JSONField(name = "area_city")
	String area_city;

	String sort;

	public String getArea_city() {
		return area_city;
	}

	public void setArea_city(String area_city) {
		this.area_city = area_city;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_state() {
		return area_state;
	}

	public void setArea_state(String area_state) {
		this.area_state = area_state;
	}

	public String getArea_szcode() {
		return area_szcode;
	}

	public void setArea_szcode(String area_szcode) {
		this.area_szcode = area_szcode;
	}

	public String getArea_zmcode() {
		return area_zmcode;
	}

	public void setArea_zmcode(String area_zmcode) {
		this.area_zmcode = area_zmcode;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
