// Stand-in for NoHttp (com.yolanda.nohttp, not served): runs requests one after another on a
// background thread and delivers the results on the main thread.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs added requests in turn on one worker thread; onStart is posted at once, and a request
 * canceled before its turn gets no other callback.
 */
public class RequestQueue {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(final int what, final Request<String> request, final OnResponseListener<String> listener) {
        mainHandler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            if (request.isCanceled()) {
                return;
            }
            try {
                final Response<String> response = request.execute();
                mainHandler.post(() -> {
                    if (!request.isCanceled()) {
                        if (response.getResponseCode() >= 400) {
                            listener.onFailed(what, request.url(), request.getTag(), "HTTP " + response.getResponseCode());
                        } else {
                            listener.onSucceed(what, response);
                        }
                    }
                    listener.onFinish(what);
                });
            } catch (final Exception e) {
                mainHandler.post(() -> {
                    listener.onFailed(what, request.url(), request.getTag(), String.valueOf(e.getMessage()));
                    listener.onFinish(what);
                });
            }
        });
    }
}
