// Stand-in for NoHttp (com.yolanda.nohttp, not served): runs downloads on background threads and
// hands their callbacks to the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs up to three downloads, posting each DownloadRequest.run event to the listener on the main
 * thread with its what; a request canceled beforehand only gets onCancel.
 */
public class DownloadQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> {
            if (request.isCanceled()) {
                mainHandler.post(() -> listener.onCancel(what));
                return;
            }
            request.run(new DownloadRequest.Events() {
                @Override
                public void start(boolean isResume, long rangeSize, Headers headers, long allCount) {
                    mainHandler.post(() -> listener.onStart(what, isResume, rangeSize, headers, allCount));
                }

                @Override
                public void progress(int progress, long fileCount) {
                    mainHandler.post(() -> listener.onProgress(what, progress, fileCount));
                }

                @Override
                public void finish(String path) {
                    mainHandler.post(() -> listener.onFinish(what, path));
                }

                @Override
                public void error(int code, CharSequence message) {
                    mainHandler.post(() -> listener.onDownloadError(what, code, message));
                }

                @Override
                public void cancel() {
                    mainHandler.post(() -> listener.onCancel(what));
                }
            });
        });
    }
}
