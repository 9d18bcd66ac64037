package com.ws.community.single;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ws.community.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Hands messages on the main thread to the activity's handleMessage, unless it is gone.
 */
public class WeakRefHandler extends Handler {

	private final WeakReference<BaseFragmentActivity> activityRef;

	public WeakRefHandler(BaseFragmentActivity activity) {
		super(Looper.getMainLooper());
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		BaseFragmentActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			activity.handleMessage(msg);
		}
	}
}
