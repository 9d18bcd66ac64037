/*
 * Carries one page of home content read from JSON: a total count, a page count, the Detail list of
 * entries, their positioning images, per-class post totals, an index and a list of praise entries.
 * Each field takes the key named in its annotation, and the getters and setters pass values
 * through unchanged.
 */
package com.ws.community.adapter.bean.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

/**
 * 主页面展示内容信息
 */
public class HomeGridViewData extends BaseData {
	@JSONField(name="Counts")
	int counts;
	/**
	 * pageCount is a String while counts is an int, so a caller comparing pages must parse it
	 * first.
	 */
	@JSONField(name="PageCount")
	String pageCount;
	@JSONField(name="Detail")
	List<HomeGridViewObject> detail;
	@JSONField(name="Images")
	List<HomeImageObject> Images;
	@JSONField(name="ClassPostDayNum")
	int ClassPostDayNum;
	@JSONField(name="ClassPostNum")
	int ClassPostNum;
	@JSONField(name="Index")
	int index;
	/**
	 * Each IsPraise item pairs a post id with an integer value.
	 */
	@JSONField(name="IsPraise")
	List<HomePraiseObject> IsPraise;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<HomePraiseObject> getIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(List<HomePraiseObject> isPraise) {
		IsPraise = isPraise;
	}

	public List<HomeImageObject> getImages() {
		return Images;
	}

	public void setImages(List<HomeImageObject> images) {
		Images = images;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public List<HomeGridViewObject> getDetail() {
		return detail;
	}

	public void setDetail(List<HomeGridViewObject> detail) {
		this.detail = detail;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public int getClassPostDayNum() {
		return ClassPostDayNum;
	}

	public void setClassPostDayNum(int classPostDayNum) {
		ClassPostDayNum = classPostDayNum;
	}

	public int getClassPostNum() {
		return ClassPostNum;
	}

	public void setClassPostNum(int classPostNum) {
		ClassPostNum = classPostNum;
	}
}
