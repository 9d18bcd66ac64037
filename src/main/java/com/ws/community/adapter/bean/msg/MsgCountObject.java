/*
 * Holds five message counts read from JSON: fans, comments, comment praises, post praises and
 * system messages. Each private int field takes the key named in its annotation, so a key absent
 * from the JSON leaves its count at the Java default of zero. Getters and setters pass the counts
 * through unchanged.
 */
package com.ws.community.adapter.bean.msg;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgCountObject {
    @JSONField(name = "myfansnum")
    private int myfansnum;
    @JSONField(name = "commentnum")
    private int commentnum;
    @JSONField(name = "commentpraisenum")
    private int commentpraisenum;
    @JSONField(name = "postpraisenum")
    private int postpraisenum;
    @JSONField(name = "sysmsgnum")
    private int sysmsgnum;

    public int getMyfansnum() {
        return myfansnum;
    }

    public void setMyfansnum(int myfansnum) {
        this.myfansnum = myfansnum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getCommentpraisenum() {
        return commentpraisenum;
    }

    public void setCommentpraisenum(int commentpraisenum) {
        this.commentpraisenum = commentpraisenum;
    }

    public int getPostpraisenum() {
        return postpraisenum;
    }

    public void setPostpraisenum(int postpraisenum) {
        this.postpraisenum = postpraisenum;
    }

    public int getSysmsgnum() {
        return sysmsgnum;
    }

    public void setSysmsgnum(int sysmsgnum) {
        this.sysmsgnum = sysmsgnum;
    }
}
