/*
 * Maps a response's Detail array onto a list of home tab entries, alongside the fields inherited
 * from BaseData.
 */
package com.ws.community.adapter.bean.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class HomeBaseData extends BaseData {
	/**
	 * The JSON key Detail feeds a field named homeTabDatas, so the accessors follow the field
	 * name, not the key.
	 */
	@JSONField(name="Detail")
	List<HomeTabData> homeTabDatas;

	public List<HomeTabData> getHomeTabDatas() {
		return homeTabDatas;
	}

	public void setHomeTabDatas(List<HomeTabData> homeTabDatas) {
		this.homeTabDatas = homeTabDatas;
	}
}
