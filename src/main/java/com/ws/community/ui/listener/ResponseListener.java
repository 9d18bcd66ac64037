package com.ws.community.ui.listener;

import com.yolanda.nohttp.Response;

/**
 * Receives the answer to a request on the main thread: onResponse with the body (which may be
 * blank), or onFailed when the request could not be completed.
 */
public interface ResponseListener<T> {

    void onResponse(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, CharSequence message);
}
