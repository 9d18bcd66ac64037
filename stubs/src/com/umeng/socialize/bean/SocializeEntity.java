// Stand-in for Umeng social (com.umeng.socialize, not served): what was shared.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String content;

    public SocializeEntity(String content) {
        this.content = content;
    }
}
