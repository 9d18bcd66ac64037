// Stand-in for NoHttp's image saver (com.yolanda.nohttp.tools, not served): downloads an image URL
// to a file on a background thread and reports the result on the main thread.
package com.yolanda.nohttp.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared instance, made on first call with the context unused, saves images one at a time on a
 * worker thread, creating the parent folder; a status of 400 or more or any exception gives a null
 * path and false.
 */
public class ImageNetDowner {

    private static ImageNetDowner instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnImageDownListener {
        /** @param savePath the file written, or null when the download failed */
        void onImageDown(String url, String savePath, boolean success, Object tag);
    }

    private ImageNetDowner() {
    }

    public static synchronized ImageNetDowner getInstance(Context context) {
        if (instance == null) {
            instance = new ImageNetDowner();
        }
        return instance;
    }

    public void downImage(final String url, final OnImageDownListener listener, final String savePath, final Object tag) {
        executor.execute(() -> {
            boolean success = false;
            try {
                File file = new File(savePath);
                File folder = file.getParentFile();
                if (folder != null && !folder.exists()) {
                    folder.mkdirs();
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                if (connection.getResponseCode() < 400) {
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    success = true;
                }
                connection.disconnect();
            } catch (Exception e) {
                success = false;
            }
            final boolean result = success;
            mainHandler.post(() -> listener.onImageDown(url, result ? savePath : null, result, tag));
        });
    }
}
