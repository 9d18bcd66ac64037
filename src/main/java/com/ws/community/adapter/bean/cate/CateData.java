/*
 * Category list response made of the BaseData header plus the Detail array, which fastjson fills
 * with one CateDataObject per entry.
 */
package com.ws.community.adapter.bean.cate;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class CateData  extends BaseData {
	@JSONField(name = "Detail")
	List<CateDataObject> Detail;

	public List<CateDataObject> getDetail() {
		return Detail;
	}

	public void setDetail(List<CateDataObject> detail) {
		Detail = detail;
	}	
	
}
