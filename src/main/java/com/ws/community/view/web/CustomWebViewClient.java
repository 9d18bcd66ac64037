package com.ws.community.view.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web view; a page that fails to load shows the error page.
 */
public class CustomWebViewClient extends WebViewClient {

	public static final String ERROR_URL = "file:///android_asset/web/app_load_error.html";

	private final Context context;

	public CustomWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl(ERROR_URL);
	}
}
