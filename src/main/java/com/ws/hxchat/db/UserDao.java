/*
 * Passes contact reads and writes straight to the shared DemoDatabaseManager; getUsers returns all
 * contacts keyed by chat user name, and saves replace any contact with that name.
 */
package com.ws.hxchat.db;

import android.content.Context;

import com.ws.hxchat.db.domain.User;

import java.util.List;
import java.util.Map;

/**
 * The contacts, by user name.
 */
public class UserDao {

	private final DemoDatabaseManager manager;

	public UserDao(Context context) {
		manager = DemoDatabaseManager.getInstance(context);
	}

	public Map<String, User> getUsers() {
		return manager.getContactList();
	}

	public void saveUser(User user) {
		manager.saveContact(user);
	}

	public void saveUsers(List<User> users) {
		manager.saveContactList(users);
	}
}
