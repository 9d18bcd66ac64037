package com.ws.community.adapter.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;
import java.util.List;

public class MapData extends BaseData {

	@JSONField(name = "Detail")
	List<MapDetailData> detailData;

	public List<MapDetailData> getDetailData() {
		return detailData;
	}

	public void setDetailData(List<MapDetailData> detailData) {
		this.detailData = detailData;
	}
}
