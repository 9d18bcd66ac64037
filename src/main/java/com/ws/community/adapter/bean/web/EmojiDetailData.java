/*
 * Describes one emoji entry: its id, its code, the address of its image and its sort value. Each
 * entry also repeats the paging values rownumber, pagecount and counts. Every field is a string
 * mapped to its lower-case JSON key, and this class does not extend BaseData, unlike EmojiData.
 */
package com.ws.community.adapter.bean.web;

import com.alibaba.fastjson.annotation.JSONField;

public class EmojiDetailData {


    /**
     * These three paging values travel on every entry, so each row carries its own copy of the
     * page totals.
     */
    @JSONField(name = "rownumber")
    String rownumber;
    @JSONField(name = "pagecount")
    String pagecount;
    @JSONField(name = "counts")
    String counts;
    @JSONField(name = "sort")
    String sort;
    /**
     * The facecode and faceurl fields are kept side by side in one object, which lets a caller
     * match an emoji code to the image it shows.
     */
    @JSONField(name = "facecode")
    String facecode;
    @JSONField(name = "id")
    String id;
    @JSONField(name = "faceurl")
    String faceurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getFacecode() {
        return facecode;
    }

    public void setFacecode(String facecode) {
        this.facecode = facecode;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getRownumber() {
        return rownumber;
    }

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }
}
