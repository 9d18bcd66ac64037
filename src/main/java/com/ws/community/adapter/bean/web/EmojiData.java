/*
 * Holds one page of emoji entries from a fastjson response. The header values Class, Method,
 * Counts and PageCount are kept as strings, and the entries come from "Detail" as EmojiDetailData
 * items.
 */
package com.ws.community.adapter.bean.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class EmojiData extends BaseData {

    /**
     * The JSON key is "Class", which cannot be a Java field name. The overridden BaseData
     * accessors below read and write this class's own fields.
     */
    @JSONField(name = "Class")
    String Class_Name;
    @JSONField(name = "Method")
    String Method;
    /**
     * Both paging values are strings here, unlike the int Counts in UserLoginData, so callers must
     * parse them before doing arithmetic.
     */
    @JSONField(name = "Counts")
    String Counts;
    @JSONField(name = "PageCount")
    String PageCount;
    @JSONField(name = "Detail")
    List<EmojiDetailData> detailData;

    @Override
    public String getClass_Name() {
        return Class_Name;
    }

    @Override
    public void setClass_Name(String class_Name) {
        Class_Name = class_Name;
    }

    @Override
    public String getMethod() {
        return Method;
    }

    @Override
    public void setMethod(String method) {
        Method = method;
    }

    public List<EmojiDetailData> getDetailData() {
        return detailData;
    }

    public void setDetailData(List<EmojiDetailData> detailData) {
        this.detailData = detailData;
    }

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        PageCount = pageCount;
    }

    public String getCounts() {
        return Counts;
    }

    public void setCounts(String counts) {
        Counts = counts;
    }
}
