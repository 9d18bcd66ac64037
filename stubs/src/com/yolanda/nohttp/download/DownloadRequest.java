// Stand-in for NoHttp (com.yolanda.nohttp, not served): downloads a URL to a named file in a
// folder with HttpURLConnection, resuming a partial file when asked to.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes into fileName plus .nohttp and renames it to fileName only after the whole body is read,
 * so a partial download stays in that temp file. An existing target counts as finished unless
 * isDeleteOld is set, in which case it is deleted. With isRange, the temp file's length is sent as
 * the Range start; a non-error answer other than 206 starts again from zero and overwrites.
 * Progress is count*100/allCount, reported only on change: 250 of 1000 bytes gives 25.
 */
public class DownloadRequest {

    public static final int STATUS_RESTART = 0;
    public static final int STATUS_RESUME = 1;
    public static final int STATUS_FINISH = 2;

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_SERVER = 2;
    public static final int ERROR_STORAGE = 3;

    private final String url;
    private final String fileFolder;
    private final String fileName;
    private final boolean isRange;
    private final boolean isDeleteOld;
    private volatile boolean canceled;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public String url() {
        return url;
    }

    private File target() {
        return new File(fileFolder, fileName);
    }

    private File temp() {
        return new File(fileFolder, fileName + ".nohttp");
    }

    /**
     * Tells what a start would do: {@link #STATUS_FINISH} when the file is already there with the
     * given size, {@link #STATUS_RESUME} when a partial download can go on, else
     * {@link #STATUS_RESTART}.
     */
    public int checkBeforeStatus(long fileSize) {
        File target = target();
        if (target.exists() && (fileSize <= 0 || target.length() == fileSize)) {
            return STATUS_FINISH;
        }
        if (isRange && temp().exists() && temp().length() > 0) {
            return STATUS_RESUME;
        }
        return STATUS_RESTART;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Callbacks of one run, delivered by the queue on the main thread. */
    interface Events {
        void start(boolean isResume, long rangeSize, Headers headers, long allCount);

        void progress(int progress, long fileCount);

        void finish(String path);

        void error(int code, CharSequence message);

        void cancel();
    }

    void run(Events events) {
        File target = target();
        File temp = temp();
        if (target.exists() && !isDeleteOld) {
            events.start(false, target.length(), new Headers(), target.length());
            events.finish(target.getAbsolutePath());
            return;
        }
        File folder = new File(fileFolder);
        if (!folder.exists() && !folder.mkdirs()) {
            events.error(ERROR_STORAGE, "can't create " + fileFolder);
            return;
        }
        if (target.exists()) {
            target.delete();
        }
        long rangeSize = isRange && temp.exists() ? temp.length() : 0;
        if (rangeSize == 0 && temp.exists()) {
            temp.delete();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (rangeSize > 0) {
                connection.setRequestProperty("Range", "bytes=" + rangeSize + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                events.error(ERROR_SERVER, "HTTP " + code);
                return;
            }
            if (code != 206) {
                rangeSize = 0;
            }
            Headers headers = new Headers(connection.getHeaderFields());
            long length = connection.getContentLengthLong();
            long allCount = length < 0 ? 0 : length + rangeSize;
            events.start(rangeSize > 0, rangeSize, headers, allCount);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, rangeSize > 0)) {
                byte[] buffer = new byte[8192];
                long count = rangeSize;
                int lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (canceled) {
                        events.cancel();
                        return;
                    }
                    out.write(buffer, 0, len);
                    count += len;
                    if (allCount > 0) {
                        int progress = (int) (count * 100 / allCount);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            events.progress(progress, count);
                        }
                    }
                }
            }
            if (!temp.renameTo(target)) {
                events.error(ERROR_STORAGE, "can't write " + target);
                return;
            }
            events.finish(target.getAbsolutePath());
        } catch (IOException e) {
            events.error(ERROR_NETWORK, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
