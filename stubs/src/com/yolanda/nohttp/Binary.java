// Stand-in for NoHttp (com.yolanda.nohttp, not served): a body part of a multipart upload.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {

    String getFileName();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
