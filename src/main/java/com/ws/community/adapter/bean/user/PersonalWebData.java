/*
 * Carries a user's ID and name as strings, read from the capitalised JSON keys "UserID" and
 * "UserName", along with the fields inherited from BaseData.
 */
package com.ws.community.adapter.bean.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

public class PersonalWebData extends BaseData {


    @JSONField(name = "UserID")
    String UserID;

    @JSONField(name = "UserName")
    String UserName;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
