/*
 * List response that reuses FansListObject for its Detail entries. Unlike FansListData, it pairs
 * them with FindListUser flags under IsPraise and has no Counts field.
 */
package com.ws.community.adapter.bean.fans;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class FindListData extends BaseData {
	
	@JSONField(name = "Detail")
	List<FansListObject> detaill;
	
	@JSONField(name = "IsPraise")
	List<FindListUser> IsPraise;

	public List<FansListObject> getDetaill() {
		return detaill;
	}

	public void setDetaill(List<FansListObject> detaill) {
		this.detaill = detaill;
	}


	public List<FindListUser> getIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(List<FindListUser> isPraise) {
		IsPraise = isPraise;
	}
}
