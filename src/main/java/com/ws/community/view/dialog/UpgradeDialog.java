/*
 * Builds the upgrade prompt from dialog_upgrade in the constructor and keeps its views in fields
 * that the setters write to. Buttons are inflated from item_dialog_button and appended to
 * button_layout in the order they are added. So the left and right variants only differ by call
 * order, not placement. Back and outside taps don't close the dialog.
 */
package com.ws.community.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ws.community.R;
import com.ws.community.util.cache.CacheUtils;

/**
 * The upgrade prompt: version, size, what is new, the download progress and its buttons. A
 * button's id is the id it was added with.
 */
public class UpgradeDialog extends Dialog {

	private final TextView versionText;
	private final TextView sizeText;
	private final TextView contentText;
	private final ProgressBar progressBar;
	private final LinearLayout buttonLayout;

	public UpgradeDialog(Context context) {
		super(context);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_upgrade);
		setCancelable(false);
		versionText = (TextView) findViewById(R.id.tv_version);
		sizeText = (TextView) findViewById(R.id.tv_size);
		contentText = (TextView) findViewById(R.id.user_content);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
	}

	private TextView addButton(int textRes, int id, View.OnClickListener listener) {
		// Passing the parent with attachToRoot false keeps the item's layout params, and addView
		// then attaches it.
		TextView button = (TextView) getLayoutInflater().inflate(R.layout.item_dialog_button, buttonLayout, false);
		button.setId(id);
		button.setText(textRes);
		button.setOnClickListener(listener);
		buttonLayout.addView(button);
		return button;
	}

	public TextView addLeftButton(int textRes, int id, View.OnClickListener listener) {
		return addButton(textRes, id, listener);
	}

	public TextView addRightButton(int textRes, int id, View.OnClickListener listener) {
		return addButton(textRes, id, listener);
	}

	public void setVersionName(String versionName) {
		versionText.setText(getContext().getString(R.string.new_version_name, versionName));
	}

	public void setFileSize(long size) {
		// Bytes are formatted by CacheUtils, e.g. 1572864 gives 1.50M.
		sizeText.setText(getContext().getString(R.string.new_version_size, CacheUtils.formatSize(size)));
	}

	public void setContent(String content) {
		contentText.setText(content);
	}

	public void setProgress(int progress) {
		// Setting progress also reveals the bar, so no separate setProgressState call is needed.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);
	}

	/** 0 hides the progress bar, otherwise it shows. */
	public void setProgressState(int state) {
		progressBar.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
	}
}
