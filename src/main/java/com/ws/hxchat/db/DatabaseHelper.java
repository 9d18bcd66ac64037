/*
 * Owns the version 1 SQLite file hxchat.db with a single users table keyed by user name, shared
 * through one lazily built instance. getInstance rebuilds that instance whenever it belongs to a
 * different application object than the current one. closeInstance closes and drops it, so the
 * next call opens the file again.
 */
package com.ws.hxchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ws.hxchat.db.domain.User;
import com.ws.community.main.LocationApplication;

/**
 * The chat database: one table of contacts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	static final String TABLE_USERS = "users";
	static final String COLUMN_USERNAME = "username";
	static final String COLUMN_USER_ID = "user_id";
	static final String COLUMN_NICK = "nick";
	static final String COLUMN_AVATAR = "avatar";

	private static DatabaseHelper instance;

	private final Context context;

	private DatabaseHelper(Context context) {
		super(context, "hxchat.db", null, 1);
		this.context = context;
	}

	/** The database of the running application. */
	public static synchronized DatabaseHelper getInstance() {
		if (instance == null || instance.context != LocationApplication.getAppInstance()) {
			instance = new DatabaseHelper(LocationApplication.getAppInstance());
		}
		return instance;
	}

	static synchronized void closeInstance() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// username is the primary key, so a user name appears at most once in the table.
		db.execSQL("CREATE TABLE " + TABLE_USERS + " (" + COLUMN_USERNAME + " TEXT PRIMARY KEY, "
				+ COLUMN_USER_ID + " TEXT, " + COLUMN_NICK + " TEXT, " + COLUMN_AVATAR + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds the contact, or replaces the one with the same user name. */
	public void saveUser(User user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_USERNAME, user.getUsername());
		values.put(COLUMN_USER_ID, user.getUserId());
		values.put(COLUMN_NICK, user.getNick());
		values.put(COLUMN_AVATAR, user.getAvatar());
		// Every column is written, so a null field in the User clears the stored value.
		getWritableDatabase().replace(TABLE_USERS, null, values);
	}
}
