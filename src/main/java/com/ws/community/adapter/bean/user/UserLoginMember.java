/*
 * Maps one user record from a fastjson payload onto a flat bean. It holds identity, profile,
 * location, flag and counter values, each bound to the JSON key named in its annotation rather
 * than to its Java name. Most values stay strings as they arrive, and only the follow and verified
 * flags and the four counters are ints. Its toString turns the bean back into JSON, so the same
 * annotations decide the key names both when parsing and when printing.
 */
package com.ws.community.adapter.bean.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.ws.community.adapter.bean.base.BaseData;

public class UserLoginMember extends BaseData {

    /**
     * Bound to "enid" and not "encrypt_id", so a payload must use the annotated key. The same
     * holds for "enusername" below.
     */
    @JSONField(name = "enid")
    String encrypt_id;

    @JSONField(name = "enusername")
    String encrypt_username;

    /**
     * The JSON key is "isfocus" while the Java accessors say isFollow. Because the field is an
     * int, a record without the key reads as 0.
     */
    @JSONField(name = "isfocus")
    int isFollow;

    /**
     * Stored as an int, unlike the string-typed flags such as ishotnews and isshow below, so
     * callers compare numbers for this one but strings for those.
     */
    @JSONField(name = "isv")
    int isv;

    @JSONField(name = "prestige")
    String prestige;

    @JSONField(name = "ishotnews")
    String ishotnews;

    /**
     * The picture domain and the picture are kept as two separate strings, exactly as the JSON
     * carries them. Nothing in this class joins them into one address.
     */
    @JSONField(name = "picturedomain")
    String picturedomain;

    @JSONField(name = "picture")
    String picture;

    @JSONField(name = "province")
    String province;

    /**
     * Kept as raw text. Callers that branch on it must match the exact string the server sends.
     */
    @JSONField(name = "sex")
    String sex;
    @JSONField(name = "city")
    String city;
    @JSONField(name = "landnum")
    String landnum;
    @JSONField(name = "createtime")
    String createtime;
    @JSONField(name = "isshow")
    String isshow;
    @JSONField(name = "area")
    String area;
    @JSONField(name = "address")
    String address;
    @JSONField(name = "id")
    String id;
    @JSONField(name = "username")
    String username;
    @JSONField(name = "nickname")
    String nickname;
    @JSONField(name = "isbbs")
    String isbbs;
    @JSONField(name = "lasttime")
    String lasttime;
    @JSONField(name = "mobile")
    String mobile;
    @JSONField(name = "ismessagepush")
    String ismessagepush;
    /**
     * These four counters are ints, so missing keys leave them at 0. A count of zero and a missing
     * count therefore look the same.
     */
    @JSONField(name = "totalscore")
    int totalscore;
    @JSONField(name = "mytofansnum")
    int mytofansnum;
    @JSONField(name = "myfansnum")
    int myfansnum;
    @JSONField(name = "postnum")
    int postnum;
    /**
     * cityarea and provincearea are separate keys from city, province and area, and each is kept
     * as received.
     */
    @JSONField(name = "cityarea")
    String cityarea;

    @JSONField(name = "provincearea")
    String provincearea;

    public String getEncrypt_id() {
        return encrypt_id;
    }

    public void setEncrypt_id(String encrypt_id) {
        this.encrypt_id = encrypt_id;
    }

    public String getEncrypt_username() {
        return encrypt_username;
    }

    public void setEncrypt_username(String encrypt_username) {
        this.encrypt_username = encrypt_username;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsv() {
        return isv;
    }

    public void setIsv(int isv) {
        this.isv = isv;
    }

    public String getPrestige() {
        return prestige;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }

    public String getIshotnews() {
        return ishotnews;
    }

    public void setIshotnews(String ishotnews) {
        this.ishotnews = ishotnews;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicturedomain() {
        return picturedomain;
    }

    public void setPicturedomain(String picturedomain) {
        this.picturedomain = picturedomain;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLandnum() {
        return landnum;
    }

    public void setLandnum(String landnum) {
        this.landnum = landnum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIsbbs() {
        return isbbs;
    }

    public void setIsbbs(String isbbs) {
        this.isbbs = isbbs;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsmessagepush() {
        return ismessagepush;
    }

    public void setIsmessagepush(String ismessagepush) {
        this.ismessagepush = ismessagepush;
    }

    /**
     * Serialises the whole bean with fastjson, so the output uses the annotated keys such as
     * "enid" and "isfocus" rather than the field names. It includes personal values such as mobile
     * and address whenever they are set, and by fastjson's default null strings are left out.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public int getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(int totalscore) {
        this.totalscore = totalscore;
    }

    public int getMyfansnum() {
        return myfansnum;
    }

    public void setMyfansnum(int myfansnum) {
        this.myfansnum = myfansnum;
    }

    public int getMytofansnum() {
        return mytofansnum;
    }

    public void setMytofansnum(int mytofansnum) {
        this.mytofansnum = mytofansnum;
    }

    public int getPostnum() {
        return postnum;
    }

    public void setPostnum(int postnum) {
        this.postnum = postnum;
    }

    public String getCityarea() {
        return cityarea;
    }

    public void setCityarea(String cityarea) {
        this.cityarea = cityarea;
    }

    public String getProvincearea() {
        return provincearea;
    }

    public void setProvincearea(String provincearea) {
        this.provincearea = provincearea;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
