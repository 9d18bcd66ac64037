// Stand-in for NoHttp (com.yolanda.nohttp, not served): the factory of requests and queues.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public final class NoHttp {

    private static Context context;

    private NoHttp() {
    }

    /**
     * Only keeps the context, which nothing in this stub reads; NoHttp's own init also sets up its
     * configuration.
     */
    public static void init(Context appContext) {
        context = appContext;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }
}
