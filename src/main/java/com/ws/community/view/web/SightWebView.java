package com.ws.community.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: JavaScript (for the page bridge), DOM storage, and pages fitted to the
 * screen.
 */
public class SightWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public SightWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		setWebViewClient(new CustomWebViewClient(context));
	}
}
