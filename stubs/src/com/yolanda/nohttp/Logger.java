// Stand-in for NoHttp (com.yolanda.nohttp, not served): NoHttp's log helper.
package com.yolanda.nohttp;

import android.util.Log;

public final class Logger {

    private static final String TAG = "NoHttp";

    private Logger() {
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }
}
