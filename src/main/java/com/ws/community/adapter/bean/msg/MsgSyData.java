/*
 * Wraps a response whose Detail array becomes a list of MsgSyObject entries, added to the fields
 * BaseData provides.
 */
package com.ws.community.adapter.bean.msg;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class MsgSyData extends BaseData {

    @JSONField(name = "Detail")
    List<MsgSyObject> Detail;

    public List<MsgSyObject> getDetail() {
        return Detail;
    }

    public void setDetail(List<MsgSyObject> detail) {
        Detail = detail;
    }
}
