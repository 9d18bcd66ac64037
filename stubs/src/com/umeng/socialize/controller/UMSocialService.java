// Stand-in for Umeng social (com.umeng.socialize, not served), a sign-in and share service that
// can't be reached here: sign-in always reports the platform as not available, and a share ends
// with the "not available" code unless a test's own call sets another result.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

    /** The code a share reports when the platform can't be reached. */
    public static final int NOT_AVAILABLE = 40000;

    private static int shareResult = NOT_AVAILABLE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String shareContent = "";
    private UMediaObject shareMedia;

    UMSocialService() {
    }

    /** For tests only: the code the next shares report (200 is a completed share). */
    public static void setShareResult(int code) {
        shareResult = code;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        postShare(context, platform, listener);
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        final int code = shareResult;
        final SocializeEntity entity = new SocializeEntity(shareContent);
        mainHandler.post(() -> {
            listener.onStart();
            listener.onComplete(platform, code, entity);
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        mainHandler.post(() -> {
            listener.onStart(platform);
            listener.onError(new SocializeException(NOT_AVAILABLE, platform + " is not available"), platform);
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        mainHandler.post(() -> {
            listener.onStart();
            listener.onComplete(NOT_AVAILABLE, null);
        });
    }
}
