/*
 * Response that adds to the BaseData header a list bound to the JSON key Detail and typed as
 * BaseDetail.
 */
package com.ws.community.adapter.bean.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BaseMessage extends BaseData {
	@JSONField(name = "Detail")
	List<BaseDetail> detail;

	public List<BaseDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<BaseDetail> detail) {
		this.detail = detail;
	}
	
	
}
