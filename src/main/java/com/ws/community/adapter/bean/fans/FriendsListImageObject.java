/*
 * Serializable holder for one picture path string. It declares no serialVersionUID, so the JVM
 * computes one from the class.
 */
package com.ws.community.adapter.bean.fans;

import java.io.Serializable;

public class FriendsListImageObject implements Serializable {
	String picture;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
