package com.ws.hxchat.base.model;

/**
 * The chat settings and data that the chat helper reads.
 */
public interface ChatModelContract {

	String getPackageName();

	boolean isAvatarTemplateEnabled();

	boolean isNormalNotifyMode();

	void setCurrentUserName(String username);

	void setCurrentPassword(String password);
}
