/*
 * Reads and writes contacts through the shared DatabaseHelper, fetching that helper anew on every
 * call so a helper closed by reset is never reused.
 */
package com.ws.hxchat.db;

import android.content.Context;
import android.database.Cursor;

import com.ws.hxchat.db.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the contacts in the chat database.
 */
public class DemoDatabaseManager {

	private static DemoDatabaseManager instance;

	private DemoDatabaseManager() {
	}

	public static synchronized DemoDatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DemoDatabaseManager();
		}
		return instance;
	}

	public Map<String, User> getContactList() {
		// Every row becomes a User keyed by user name; an empty table gives an empty map, and the
		// cursor is closed even if reading throws.
		Map<String, User> users = new HashMap<>();
		Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query(DatabaseHelper.TABLE_USERS,
				null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				User user = new User(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_USERNAME)));
				user.setUserId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_USER_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_NICK)));
				user.setAvatar(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_AVATAR)));
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	public void saveContact(User user) {
		DatabaseHelper.getInstance().saveUser(user);
	}

	public void saveContactList(List<User> users) {
		// Each user is saved with its own replace, one at a time.
		for (User user : users) {
			saveContact(user);
		}
	}

	/** Deletes the contacts and closes the database; the next use opens it again. */
	public synchronized void reset() {
		// The delete needs the open helper, so it runs before closeInstance drops that helper.
		DatabaseHelper.getInstance().getWritableDatabase().delete(DatabaseHelper.TABLE_USERS, null, null);
		DatabaseHelper.closeInstance();
	}
}
