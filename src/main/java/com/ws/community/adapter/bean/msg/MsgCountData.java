/*
 * Wraps a response whose Detail array becomes a list of message count entries, alongside the
 * fields BaseData supplies.
 */
package com.ws.community.adapter.bean.msg;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class MsgCountData extends BaseData {

    @JSONField(name = "Detail")
    private List<MsgCountObject> Detail;

    public List<MsgCountObject> getDetail() {
        return Detail;
    }

    public void setDetail(List<MsgCountObject> detail) {
        Detail = detail;
    }
}
