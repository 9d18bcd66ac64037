package com.ws.hxchat.base.app;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ws.hxchat.base.model.ChatModelContract;
import com.ws.hxchat.base.model.MessageNotifier;

/**
 * The chat helper the app sets up at start with init: its model, notifier and message listeners.
 * getInstance returns the helper that was set up.
 */
public abstract class BaseChatApplication {

	private static BaseChatApplication instance;

	public Context appContext;
	protected ChatModelContract model;
	private MessageNotifier notifier;

	public static BaseChatApplication getInstance() {
		return instance;
	}

	public void init(Context context) {
		instance = this;
		appContext = context.getApplicationContext();
		model = createModel();
		notifier = createNotifier();
		notifier.init(appContext, createNotificationProvider());
		onInit();
		initListeners();
	}

	public abstract ChatModelContract getModel();

	protected abstract ChatModelContract createModel();

	protected abstract MessageNotifier createNotifier();

	protected abstract MessageNotifier.NotificationProvider createNotificationProvider();

	protected void onInit() {
	}

	protected void initListeners() {
	}

	public MessageNotifier getNotifier() {
		return notifier;
	}

	public void setCurrentUserName(String username) {
		model.setCurrentUserName(username);
	}

	public void setCurrentPassword(String password) {
		model.setCurrentPassword(password);
	}

	/** Logs out of chat; on success the stored chat user and the database are reset. */
	public void logout(final EMCallBack callback) {
		EMClient.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				model.setCurrentUserName(null);
				notifier.reset();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String error) {
				if (callback != null) {
					callback.onError(code, error);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}
}
