/*
 * Represents one image tied to a post, filled from JSON through fastjson keys and able to travel
 * between Android components as a Parcelable. writeToParcel and the CREATOR handle the three
 * fields in the same order.
 */
package com.ws.community.adapter.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频定位图
 */

public class HomeImageObject implements Parcelable {
	@JSONField(name="postid")
	int postid;
	@JSONField(name="picture")
	String picture;
	@JSONField(name="picturedomain")
	String picturedomain;

	public int getPostid() {
		return postid;
	}

	public void setPostid(int postid) {
		this.postid = postid;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicturedomain() {
		return picturedomain;
	}

	public void setPicturedomain(String picturedomain) {
		this.picturedomain = picturedomain;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(picture);
		dest.writeString(picturedomain);
		dest.writeInt(postid);
	}

	/**
	 * The raw Creator's newArray and createFromParcel delegate to typed helpers, which build an
	 * empty object and fill it, or allocate an array of the requested size.
	 */
	public static final Parcelable.Creator<HomeImageObject> CREATOR = new Creator() {
		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}
		@Override
		public Object createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		public HomeImageObject readFromParcel(Parcel source) {
			HomeImageObject object = new HomeImageObject();
			object.picture       = source.readString();
			object.picturedomain      = source.readString();
			object.postid       = source.readInt();
			return object;
		}
		public HomeImageObject[] createArray(int size) {
			return new HomeImageObject[size];
		}
	};
}
