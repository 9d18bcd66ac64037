/*
 * Routes messages on the main looper to a fragment, activity or service without keeping it alive.
 * Each constructor fills one weak reference. handleMessage forwards to the first target that still
 * exists, checking the fragment, then the activity, then the service. Once the target is
 * collected, its messages are dropped without notice.
 */
package com.ws.community.single;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ws.community.base.BaseFragment;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.BaseService;

import java.lang.ref.WeakReference;

/**
 * 
 * @ClassName: Handler的子类--处理器
 * 
 */
public class WeakHandler extends Handler {

	private WeakReference<BaseFragmentActivity> activityRef;
	private WeakReference<BaseService> serviceRef;
	private WeakReference<BaseFragment> targetRef;

	public WeakHandler(BaseFragmentActivity target) {
		// Bound to the main looper whatever thread creates it, so the target's handleMessage runs
		// on the UI thread.
		super(Looper.getMainLooper());
		activityRef = new WeakReference<BaseFragmentActivity>(target);
	}

	public WeakHandler(BaseFragment target) {
		super(Looper.getMainLooper());
		targetRef = new WeakReference<BaseFragment>(target);
	}

	public WeakHandler(BaseService target) {
		super(Looper.getMainLooper());
		serviceRef = new WeakReference<BaseService>(target);
	}

	@Override
	public void handleMessage(Message msg) {
		if (targetRef != null && targetRef.get() != null) {
			targetRef.get().handleMessage(msg);
		}
		else if(activityRef != null && activityRef.get() != null){
			activityRef.get().handleMessage(msg);
		}else if(serviceRef != null && serviceRef.get() != null){
			serviceRef.get().handleMessage(msg);
		}
	}
}
