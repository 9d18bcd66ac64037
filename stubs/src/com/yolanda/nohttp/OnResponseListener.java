// Stand-in for NoHttp (com.yolanda.nohttp, not served): the callbacks of a request in a queue,
// called on the main thread.
package com.yolanda.nohttp;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, CharSequence message);

    void onFinish(int what);
}
