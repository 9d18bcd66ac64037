package com.ws.community.adapter.bean.fans;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import java.util.List;

/**
 * A page of the friends' circle.
 */
public class FriendsGridViewData extends BaseData {

	@JSONField(name = "Counts")
	int counts;
	@JSONField(name = "Detail")
	List<HomeGridViewObject> detail;

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<HomeGridViewObject> getDetail() {
		return detail;
	}

	public void setDetail(List<HomeGridViewObject> detail) {
		this.detail = detail;
	}
}
