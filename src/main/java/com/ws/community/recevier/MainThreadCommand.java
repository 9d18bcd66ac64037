package com.ws.community.recevier;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A command for the main screen, sent by MainThreadReceiver.sendCommand: type 4 shows the mine
 * tab's red dot with the count in value, type 5 hides it; flag 0 with versionName offers an
 * upgrade.
 */
public class MainThreadCommand implements Parcelable {

	public int type = -1;
	public String value;
	public int flag = -1;
	public String versionName;

	public MainThreadCommand() {
	}

	protected MainThreadCommand(Parcel in) {
		type = in.readInt();
		value = in.readString();
		flag = in.readInt();
		versionName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(value);
		dest.writeInt(flag);
		dest.writeString(versionName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MainThreadCommand> CREATOR = new Creator<MainThreadCommand>() {
		@Override
		public MainThreadCommand createFromParcel(Parcel in) {
			return new MainThreadCommand(in);
		}

		@Override
		public MainThreadCommand[] newArray(int size) {
			return new MainThreadCommand[size];
		}
	};
}
