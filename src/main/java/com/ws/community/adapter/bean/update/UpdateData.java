/*
 * Holds the list of UpdateObject entries that fastjson fills from the JSON key "Detail", along
 * with the fields inherited from BaseData.
 */
package com.ws.community.adapter.bean.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

import java.util.List;

public class UpdateData extends BaseData {

    @JSONField(name = "Detail")
    List<UpdateObject> Detail;

    public List<UpdateObject> getDetail() {
        return Detail;
    }

    public void setDetail(List<UpdateObject> detail) {
        Detail = detail;
    }

}
