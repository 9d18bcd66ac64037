// Stand-in for the GDT ads SDK (com.qq.e.ads, not served), an ad service: there is never an ad to
// show, so it answers onNoAD on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {

    public static final int NO_AD = 5004;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(NO_AD));
    }
}
