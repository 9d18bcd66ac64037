/*
 * Fans list response made of the BaseData header, a Counts total, a Detail array of FansListObject
 * entries and an IsPraise array of FansListUser entries. The field and its accessors are spelled
 * detaill, while the JSON key stays Detail.
 */
package com.ws.community.adapter.bean.fans;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class FansListData extends BaseData {

	@JSONField(name = "Counts")
	int counts;

	
	@JSONField(name = "Detail")
	List<FansListObject> detaill;
	
	@JSONField(name = "IsPraise")
	List<FansListUser> IsPraise;

	
	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<FansListObject> getDetaill() {
		return detaill;
	}

	public void setDetaill(List<FansListObject> detaill) {
		this.detaill = detaill;
	}


	public List<FansListUser> getIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(List<FansListUser> isPraise) {
		IsPraise = isPraise;
	}

	
}
