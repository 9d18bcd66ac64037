// Stand-in for the GDT ads SDK (com.qq.e.ads, not served): splash ad callbacks.
package com.qq.e.ads.splash;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();
}
