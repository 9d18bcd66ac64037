/*
 * Holds one update offer as a serializable bean whose fields fastjson fills from the feed keys
 * named in each @JSONField. The three flag fields are kept as ints but read back as booleans that
 * are true only for the value 1, so 0, 2 or any other number means false, while the setters take
 * the raw int. The version code is kept as a String; UpgradeManager parses it with Float.valueOf
 * before comparing it with the installed version.
 */
package com.ws.community.single.update;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 升级信息
 */
public class UpgradeInfo implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 146571L;
    /**
     * 是否强制升级
     */
    @JSONField(name = "isupdate ")
    private int isMust;
    /**
     * 是否提示更新
     */
    @JSONField(name = "tips")
    private int isNotify;
    /**
     * 为1时不显示升级
     */
    @JSONField(name = "if_show")
    private int isVisiable;
    /**
     * 文件大小
     */
    @JSONField(name = "size")
    private long size;
    /**
     * 更新内容
     */
    @JSONField(name = "up_content")
    private String updateContent;
    /**
     * 更新下载路径
     */
    @JSONField(name = "url")
    private String url;
    /**
     * 更新版本名
     */
    @JSONField(name = "v_name")
    private String verName;
    /**
     * 更新版本号
     */
    @JSONField(name = "v_code")
    private String verCode;

    public UpgradeInfo() {

    }

    /**
     * Copies every argument as given with no checks, so null strings stay null until a getter
     * returns them.
     */
    public UpgradeInfo(int isMust, int isNotify, int isVisiable, long size, String updateContent, String url, String verName, String verCode) {
        this.isMust = isMust;
        this.isNotify = isNotify;
        this.isVisiable = isVisiable;
        this.size = size;
        this.updateContent = updateContent;
        this.url = url;
        this.verName = verName;
        this.verCode = verCode;
    }

    /**
     * Reads the raw flag: setMust(1) makes this true, and setMust(2) leaves it false.
     */
    public boolean isMust() {
        return isMust == 1;
    }

    public void setMust(int must) {
        isMust = must;
    }

    public boolean isNotify() {
        return isNotify == 1;
    }

    public void setNotify(int notify) {
        isNotify = notify;
    }

    /**
     * UpgradeManager skips the dialog whenever this returns true, even for a manual check.
     */
    public boolean isVisiable() {
        return isVisiable == 1;
    }

    public void setVisiable(int visiable) {
        isVisiable = visiable;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
