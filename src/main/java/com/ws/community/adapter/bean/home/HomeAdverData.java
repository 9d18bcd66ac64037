/*
 * Wraps a response carrying a company id and a Detail list of advertisement objects on top of the
 * fields BaseData supplies.
 */
package com.ws.community.adapter.bean.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class HomeAdverData extends BaseData{
	@JSONField(name="companyid")
	int companyid;
	//广告数据
	@JSONField(name="Detail")
	List<HomeAdverObject> Detail;

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public List<HomeAdverObject> getDetail() {
		return Detail;
	}

	/**
	 * The capitalised field is assigned without this because the parameter name differs from it
	 * only in case.
	 */
	public void setDetail(List<HomeAdverObject> detail) {
		Detail = detail;
	}
}
