// Stand-in for NoHttp (com.yolanda.nohttp, not served): the result of a request.
package com.yolanda.nohttp;

public class Response<T> {

    private final String url;
    private final int responseCode;
    private final Headers headers;
    private final T result;

    public Response(String url, int responseCode, Headers headers, T result) {
        this.url = url;
        this.responseCode = responseCode;
        this.headers = headers;
        this.result = result;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }
}
