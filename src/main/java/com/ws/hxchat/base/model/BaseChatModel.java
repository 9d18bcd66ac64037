/*
 * Stores the current chat user name and password in a private preferences file named hxchat_model,
 * and leaves the other contract methods to subclasses.
 */
package com.ws.hxchat.base.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings kept in SharedPreferences: the logged-in chat user; subclasses say how to notify.
 */
public abstract class BaseChatModel implements ChatModelContract {

	protected Context context;
	private final SharedPreferences preferences;

	public BaseChatModel(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("hxchat_model", Context.MODE_PRIVATE);
	}

	@Override
	public String getPackageName() {
		return context.getPackageName();
	}

	@Override
	public void setCurrentUserName(String username) {
		// apply saves in the background; a null name, as logout passes, removes the key.
		preferences.edit().putString("username", username).apply();
	}

	@Override
	public void setCurrentPassword(String password) {
		preferences.edit().putString("password", password).apply();
	}
}
