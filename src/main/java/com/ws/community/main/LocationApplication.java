package com.ws.community.main;

import android.app.Application;
import android.content.Context;

import com.umeng.message.PushAgent;
import com.ws.community.ui.config.AppConfig;
import com.ws.hxchat.ChatController;
import com.yolanda.nohttp.NoHttp;

/**
 * The application: sets up the settings, the HTTP client, the chat helper and push at start.
 */
public class LocationApplication extends Application {

	private static LocationApplication instance;

	public static LocationApplication getInstance() {
		return instance;
	}

	public static Context getAppInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		NoHttp.init(this);
		AppConfig.init(this);
		new ChatController().init(this);
		PushAgent.getInstance(this);
	}
}
