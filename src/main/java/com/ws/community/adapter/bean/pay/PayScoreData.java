/*
 * Carries a response holding the Detail list of PayScoreObject entries, a ScoreCount and a Number,
 * each mapped from the key in its annotation.
 */
package com.ws.community.adapter.bean.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

/**
 * 订单页面
 */
public class PayScoreData extends BaseData{
	/**
	 * The key Detail fills a field spelled detaill, and its getter and setter follow that
	 * spelling.
	 */
	@JSONField(name="Detail")
	List<PayScoreObject> detaill;
	@JSONField(name="ScoreCount")
	int ScoreCount;
	@JSONField(name="Number")
	int Number;

	public List<PayScoreObject> getDetaill() {
		return detaill;
	}

	public void setDetaill(List<PayScoreObject> detaill) {
		this.detaill = detaill;
	}

	public int getScoreCount() {
		return ScoreCount;
	}

	public void setScoreCount(int scoreCount) {
		ScoreCount = scoreCount;
	}

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		Number = number;
	}
}
