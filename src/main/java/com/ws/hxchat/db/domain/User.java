/*
 * Holds one chat contact and carries it between screens as a Parcelable; the Parcel constructor
 * reads the four strings in the same order writeToParcel writes them.
 */
package com.ws.hxchat.db.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat contact: the chat user name, the app's user id, nick and avatar URL.
 */
public class User implements Parcelable {

	private String username;
	private String userId;
	private String nick;
	private String avatar;

	public User(String username) {
		this.username = username;
	}

	/**
	 * The reading order must stay username, userId, nick, avatar to match writeToParcel, or the
	 * fields come back swapped.
	 */
	protected User(Parcel in) {
		username = in.readString();
		userId = in.readString();
		nick = in.readString();
		avatar = in.readString();
	}

	public String getUsername() {
		return username;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** The nick, or the user name when there is none. */
	public String getNick() {
		// A user "u1" whose nick is null or "" reports "u1".
		return nick == null || nick.isEmpty() ? username : nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(userId);
		dest.writeString(nick);
		dest.writeString(avatar);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * CREATOR rebuilds a User through the Parcel constructor, which is how getParcelableExtra gets
	 * one back.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
