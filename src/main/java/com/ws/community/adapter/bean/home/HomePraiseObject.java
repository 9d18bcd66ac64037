/*
 * Pairs a post id with an integer value read from the JSON keys postid and value; getters and
 * setters pass both through unchanged.
 */
package com.ws.community.adapter.bean.home;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 点赞数据
 */
public class HomePraiseObject {
    @JSONField(name="postid")
    private int postid;
    @JSONField(name="value")
    private int value;

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
