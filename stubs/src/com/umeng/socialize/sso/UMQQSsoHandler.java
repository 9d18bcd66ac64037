// Stand-in for Umeng social (com.umeng.socialize, not served): QQ's sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    public int getRequestCode() {
        return 5658;
    }
}
