/*
 * Holds a response whose Detail array becomes a list of HomeImageObject entries, each a post id
 * with a picture path and its domain.
 */
package com.ws.community.adapter.bean.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

/**
 * 获取视频定位图片
 */
public class HomeImageData extends BaseData{
	@JSONField(name="Detail")
	List<HomeImageObject> Detail;

	public List<HomeImageObject> getDetail() {
		return Detail;
	}

	public void setDetail(List<HomeImageObject> detail) {
		Detail = detail;
	}
}
