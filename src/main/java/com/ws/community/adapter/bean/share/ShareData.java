/*
 * Holds share content for fastjson: a title, a description, an image address and a link. Each
 * field is mapped to its JSON key by an annotation.
 */
package com.ws.community.adapter.bean.share;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareData {

    @JSONField(name = "title")
    String title;

    /**
     * The Java field name differs from its JSON key, so fastjson reads and writes this value under
     * "detail".
     */
    @JSONField(name = "detail")
    String intruduce;

    @JSONField(name = "img_Url")
    String img_Url;

    @JSONField(name = "url")
    String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntruduce() {
        return intruduce;
    }

    public void setIntruduce(String intruduce) {
        this.intruduce = intruduce;
    }

    public String getImg_Url() {
        return img_Url;
    }

    public void setImg_Url(String img_Url) {
        this.img_Url = img_Url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
