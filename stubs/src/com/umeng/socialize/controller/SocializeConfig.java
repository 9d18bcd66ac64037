// Stand-in for Umeng social (com.umeng.socialize, not served): the SSO handlers added to the SDK.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

    private static final SocializeConfig instance = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

    public static SocializeConfig getSocializeConfig() {
        return instance;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
