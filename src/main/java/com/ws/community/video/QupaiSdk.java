package com.ws.community.video;

import android.app.Activity;
import android.content.Context;

import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;

/**
 * Holds the video recorder's keys, set up with the upgrade check, and opens the recorder.
 */
public class QupaiSdk {

	private static final QupaiSdk instance = new QupaiSdk();

	private Context context;
	private String appKey;
	private String appSecret;
	private String licenseKey;

	public static QupaiSdk getInstance() {
		return instance;
	}

	public void init(Context context, String appKey, String appSecret, String licenseKey) {
		this.context = context.getApplicationContext();
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.licenseKey = licenseKey;
	}

	public boolean isInitialized() {
		return context != null;
	}

	/**
	 * Opens the recorder page; false when the recorder is not set up or not available.
	 */
	public boolean startRecord(Activity activity, int requestCode) {
		if (!isInitialized()) {
			return false;
		}
		QupaiService service = QupaiManager.getQupaiService(activity);
		return service != null && service.showRecordPage(activity, requestCode, false);
	}
}
