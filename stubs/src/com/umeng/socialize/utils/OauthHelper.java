// Stand-in for Umeng social (com.umeng.socialize, not served): no platform is ever signed in here.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class OauthHelper {

    private OauthHelper() {
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
