package com.ws.hxchat.utils;

import com.ws.hxchat.ChatController;
import com.ws.hxchat.db.domain.User;

/**
 * The contact of a chat user name; a user who is not a contact gets their name as nick.
 */
public class UserUtils {

	public static User getUser(String username) {
		User user = ((ChatController) ChatController.getInstance()).getContacts().get(username);
		if (user == null) {
			user = new User(username);
			user.setNick(username);
		}
		return user;
	}
}
