/*
 * Praise state for one comment or reply in CommentListData's IsPraise list, keyed by commentid.
 * Any nonzero value means praised, so test value != 0 rather than value == 1.
 */
package com.ws.community.adapter.bean.comment;

import com.alibaba.fastjson.annotation.JSONField;

public class CommentPariseObject {
	@JSONField(name = "value")
	private int value; //是否赞过 0:没赞 非0为赞过
	
	@JSONField(name = "commentid")
	private int commentid ;  //commentid==评论id或回复id

	public int getCommentid() {
		return commentid;
	}

	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}	
	
}
