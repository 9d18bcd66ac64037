// Stand-in for NoHttp (com.yolanda.nohttp, not served): a file sent in a multipart upload.
package com.yolanda.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBinary implements Binary {

    private final File file;
    private final String fileName;

    /**
     * @param fileName the name sent for the part; a bare extension such as ".jpg" is appended to
     *                 the file's own name.
     */
    public FileBinary(File file, String fileName) {
        this.file = file;
        if (fileName == null || fileName.isEmpty()) {
            this.fileName = file.getName();
        } else if (fileName.startsWith(".") && !file.getName().endsWith(fileName)) {
            this.fileName = file.getName() + fileName;
        } else {
            this.fileName = fileName.startsWith(".") ? file.getName() : fileName;
        }
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getMimeType() {
        String name = fileName.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
