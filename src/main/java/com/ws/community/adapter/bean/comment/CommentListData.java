/*
 * Comment list response that adds three arrays and a count to the BaseData header: IsFocus holds
 * follow flags, IsPraise holds praise states and detail holds the comments themselves. Here the
 * detail key is lowercase, unlike the capital Detail used by the other list responses.
 */
package com.ws.community.adapter.bean.comment;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class CommentListData extends BaseData {

	@JSONField(name = "Counts")
	int counts;
	
	@JSONField(name = "IsFocus")
	List<CommentFollowObject> IsFocus;
	
	/**
	 * Each CommentPariseObject pairs a comment or reply id with its praise value.
	 */
	@JSONField(name = "IsPraise")
	List<CommentPariseObject> IsPraise;
	
	@JSONField(name = "detail")
	List<CommentListObject> detail;

	
	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<CommentFollowObject> getIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(List<CommentFollowObject> isFocus) {
		IsFocus = isFocus;
	}

	public List<CommentPariseObject> getIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(List<CommentPariseObject> isPraise) {
		IsPraise = isPraise;
	}

	public List<CommentListObject> getDetail() {
		return detail;
	}

	public void setDetail(List<CommentListObject> detail) {
		this.detail = detail;
	}

	
	
}
