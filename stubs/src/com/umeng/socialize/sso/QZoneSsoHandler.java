// Stand-in for Umeng social (com.umeng.socialize, not served): QQ zone's sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    public int getRequestCode() {
        return 5657;
    }
}
