package com.ws.community.ui.http;

import android.content.Context;

import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestQueue;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

/**
 * The app's download queue, and the queue of uploads that go to other addresses than the API.
 */
public class DownloadManager {

	private static DownloadManager instance;

	private final DownloadQueue downloadQueue = NoHttp.newDownloadQueue();
	private final RequestQueue uploadQueue = NoHttp.newRequestQueue();

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void add(int what, DownloadRequest request, DownloadListener listener) {
		downloadQueue.add(what, request, listener);
	}

	/** Sends the request (an upload) and hands its answer to the listener. */
	public void execute(Context context, int what, Request<String> request, final ResponseListener<String> listener) {
		uploadQueue.add(what, request, ApiRequestBuilder.deliverTo(listener, null));
	}
}
