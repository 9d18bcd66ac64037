/*
 * Exposes methods to JavaScript in a web page and turns each call into a Message on the supplied
 * Handler. Each method sets a WHAT_ code and, where there is a string argument, puts it in obj.
 * The handler's owner decides what each code does. The calls come from the web view's own thread,
 * so posting the message is what moves the work onto the handler's thread. toUser also returns the
 * stored user id and name to the page at once.
 */
package com.ws.community.single;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.ws.community.ui.config.AppConfig;

/**
 * 
 * @ClassName: JS交互接口
 * 
 */
public class JsBridge {

    /**
     * Target of every message, and never null after construction.
     */
    private Handler handler;

    // 关闭
    public static final int WHAT_FINISH = 9;

    // 跳转
    public static final int WHAT_WEB_URL = 10;

    // 预览
    public static final int WHAT_SHOW_IMG = 11;

    // 主题
    public static final int WHAT_THEME = 12;

    // 保留
    public static final int WHAT_RESERVED = 13;

    // 打开程序
    public static final int WHAT_START_APP = 14;

    // 分享微信
    public static final int WHAT_SHARE_WEIXIN = 15;

    // 分享短信
    public static final int WHAT_SHARE_SMS = 16;

    // 显示标题
    public static final int WHAT_SHOW_TITLE = 25;

    // 回退
    public static final int WHAT_GOBACK = 22;

    /**
     * Codes 20 and 21 are sent by toLogin and toUser, while WHAT_RESERVED (13) is sent by no
     * method here.
     */
    public static final int WHAT_LOGIN = 20;

    public static final int WHAT_USER = 21;

    public JsBridge(Handler handler) {
        // Failing here means no bridge method has to check the handler.
        if (handler == null)
            throw new NullPointerException("handler is null");
        this.handler = handler;
    }

    @JavascriptInterface
    public void toFinsh() {
        // No payload is needed, so an empty message carries only the code.
        handler.sendEmptyMessage(WHAT_FINISH);
    }

    @JavascriptInterface
    public void toWebUrl(String url) {
        // obtainMessage ties the message to this handler, so sendToTarget delivers it there.
        Message m = handler.obtainMessage();
        m.what = WHAT_WEB_URL;
        m.obj = url;
        m.sendToTarget();
    }

    @JavascriptInterface
    public void toShowImg(String url) {
        Message m = handler.obtainMessage();
        m.what = WHAT_SHOW_IMG;
        m.obj = url;
        m.sendToTarget();
    }

    @JavascriptInterface
    public void toTheme(String type, String text) {
        Message m = handler.obtainMessage();
        m.what = WHAT_THEME;
        // Both values travel in one string joined by a comma, so type "dark" and text "hi" give
        // "dark,hi". Splitting on the first comma gets the type back only when type itself has no
        // comma.
        m.obj = type + "," + text;
        m.sendToTarget();
    }

    @JavascriptInterface
    public void toStartApp(String url) {
        Message m = handler.obtainMessage();
        m.what = WHAT_START_APP;
        m.obj = url;
        m.sendToTarget();
    }

    @JavascriptInterface
    public void toLogin(String url) {
        Message m = handler.obtainMessage();
        m.what = WHAT_LOGIN;
        m.obj = url;
        m.sendToTarget();
    }

    @JavascriptInterface
    public void toShareWeiXin(String url) {
        Message m = handler.obtainMessage();
        m.what = WHAT_SHARE_WEIXIN;
        m.obj = url;
        m.sendToTarget();
    }

    @JavascriptInterface
    public void toShareSMS(String url) {
        Message m = handler.obtainMessage();
        m.what = WHAT_SHARE_SMS;
        m.obj = url;
        m.sendToTarget();
    }

    @JavascriptInterface
    public void toShowTitle(String url) {
        Message m = handler.obtainMessage();
        m.what = WHAT_SHOW_TITLE;
        m.obj = url;
        m.sendToTarget();
    }

    @JavascriptInterface
    public void toGoback() {
        Message m = handler.obtainMessage();
        m.what = WHAT_GOBACK;
        // Like toFinsh, this carries no obj.
        m.sendToTarget();
    }

    /**
     * Returns text like {"userid":"42" ,"username":"Ann"}, falling back to empty strings when
     * nothing is stored.
     */
    @JavascriptInterface
    public String toUser() {

        // The WHAT_USER message only notifies the handler, while the page gets its data from the
        // return value.
        Message m = handler.obtainMessage();
        m.what = WHAT_USER;
        m.sendToTarget();

        // The values are written as JSON strings, so quotes and backslashes in them are escaped.
        return "{\"userid\":" + JSON.toJSONString(AppConfig.getInstance().getString("KEY_USER_ID", ""))
                + " ,\"username\":"
                + JSON.toJSONString(AppConfig.getInstance().getString("KEY_USER_NAME", "")) + "}";
    }

}
