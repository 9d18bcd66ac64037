// Stand-in for Umeng social (com.umeng.socialize, not served): a platform's sign-in handler.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.controller.SocializeConfig;

public abstract class UMSsoHandler {

    protected final Context context;
    protected final String appId;
    protected final String appKey;
    private String targetUrl;
    private String title;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public abstract int getRequestCode();

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /** No platform app answers here, so a result handed back has nothing to complete. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
