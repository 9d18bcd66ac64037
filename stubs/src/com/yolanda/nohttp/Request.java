// Stand-in for NoHttp (com.yolanda.nohttp, not served): a request whose body is read as a String.
// It really sends HTTP with HttpURLConnection: GET with the parameters in the query, POST as a
// form, or as multipart/form-data when a file is added.
package com.yolanda.nohttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters and files are kept in insertion order, and a null value is stored as an empty string.
 * execute() sends them on the calling thread and reads the body as UTF-8 text. GET appends the
 * encoded parameters after ? or &, plain POST sends them as the body, and POST with any file sends
 * multipart parts, parameters first. A status of 400 or more reads the error stream, and the
 * response keeps the url without the query.
 */
public class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Binary> binaries = new LinkedHashMap<>();
    private Object tag;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public void add(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void add(String key, Binary value) {
        binaries.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The parameters as an application/x-www-form-urlencoded string. */
    public String encodeParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the request on the calling thread and returns the body as text. */
    public Response<String> execute() throws IOException {
        String target = url;
        String query = encodeParams();
        if (method == RequestMethod.GET && !query.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod(method.name());
        if (method == RequestMethod.POST) {
            connection.setDoOutput(true);
            if (binaries.isEmpty()) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                String boundary = "----NoHttpBoundary" + System.nanoTime();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = connection.getOutputStream()) {
                    writeMultipart(out, boundary);
                }
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String body = in == null ? "" : readText(in);
        Headers headers = new Headers(connection.getHeaderFields());
        connection.disconnect();
        return new Response<>(url, code, headers, body);
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, Binary> entry : binaries.entrySet()) {
            Binary binary = entry.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + binary.getFileName() + "\"\r\nContent-Type: " + binary.getMimeType()
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            binary.writeTo(out);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[8192];
        int len;
        while ((len = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, len);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
