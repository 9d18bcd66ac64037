// Stand-in for Umeng social (com.umeng.socialize, not served): an image attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toUrl() {
        return url;
    }
}
