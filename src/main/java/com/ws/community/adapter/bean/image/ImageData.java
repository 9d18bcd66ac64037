/*
 * Holds the Detail list of image entries from a JSON response; unlike the other wrappers it does
 * not extend BaseData.
 */
package com.ws.community.adapter.bean.image;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 分享图片操作
 */
public class ImageData{
	@JSONField(name="Detail")
	List<ImageDetail> Detail;

	public List<ImageDetail> getDetail() {
		return Detail;
	}

	public void setDetail(List<ImageDetail> detail) {
		Detail = detail;
	}
}
