/*
 * Turns a chat message into one line of text: a text body's own string, a command's action name,
 * and fixed bracketed labels for images, voice, video, location and anything else.
 */
package com.ws.hxchat.utils;

import android.content.Context;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * The text a message shows in a notification or a list.
 */
public class MessageFormatter {

	public static String getMessageText(EMMessage message, Context context) {
		switch (message.getType()) {
			case TXT:
				return ((EMTextMessageBody) message.getBody()).getMessage();
			case IMAGE:
				return "[图片]";
			case VOICE:
				return "[语音]";
			case VIDEO:
				return "[视频]";
			case LOCATION:
				return "[位置]";
			case CMD:
				return ((EMCmdMessageBody) message.getBody()).action();
			default:
				return "[文件]";
		}
	}
}
