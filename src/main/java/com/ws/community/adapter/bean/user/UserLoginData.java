/*
 * Wraps a list of UserLoginMember records, read from the JSON key "Detail", together with an
 * integer "Counts" value, and extends BaseData.
 */
package com.ws.community.adapter.bean.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class UserLoginData extends BaseData {


    @JSONField(name = "Detail")
    List<UserLoginMember> detaill;
    /**
     * Counts is read from the JSON on its own, and nothing here keeps it equal to the size of the
     * Detail list. When the key is absent it stays 0.
     */
    @JSONField(name = "Counts")
    int Counts;

    public List<UserLoginMember> getDetaill() {
        return detaill;
    }

    public void setDetaill(List<UserLoginMember> detaill) {
        this.detaill = detaill;
    }

    public int getCounts() {
        return Counts;
    }

    public void setCounts(int counts) {
        Counts = counts;
    }
}
