/*
 * Turns the page's JavaScript alerts into modal dialogs on the given context and copies usable
 * page titles onto the hosting activity.
 */
package com.ws.community.view.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's JavaScript alerts as dialogs and its title as the screen title.
 */
public class DialogWebChromeClient extends WebChromeClient {

	private final Context context;

	public DialogWebChromeClient(Context context) {
		this.context = context;
	}

	/**
	 * Returning true tells the WebView the alert is handled here, and because the dialog can't be
	 * cancelled, the OK button's result.confirm is the only way the page's script goes on.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setCancelable(false).show();
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The title is left alone when the context isn't an activity or the title is null, empty
		// or starts with "http".
		if (context instanceof Activity && title != null && !title.isEmpty() && !title.startsWith("http")) {
			((Activity) context).setTitle(title);
		}
	}
}
