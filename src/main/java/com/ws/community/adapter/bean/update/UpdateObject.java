/*
 * Describes the newest app version as fastjson reads it from the JSON keys named in the
 * annotations, such as version, vercode, path, size, isupdate and tips. Every field is stored as
 * parsed and exposed through plain getters and setters; nothing here compares versions or decides
 * whether to upgrade.
 */
package com.ws.community.adapter.bean.update;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The newest version: isupdate 1 forces the upgrade, tips "1" asks to offer it.
 */
public class UpdateObject {

	@JSONField(name = "version")
	String version;
	/**
	 * Kept as a string rather than a number, so any numeric comparison with the installed version
	 * code needs an explicit parse by the caller.
	 */
	@JSONField(name = "vercode")
	String vercode;
	@JSONField(name = "descrip")
	String descrip;
	@JSONField(name = "path")
	String path;
	/**
	 * A long so that a size beyond the int range still parses.
	 */
	@JSONField(name = "size")
	long size;
	/**
	 * The two upgrade flags differ in type: isupdate is an int compared with 1, while tips is a
	 * string compared with "1", so each check must use the matching form.
	 */
	@JSONField(name = "isupdate")
	int isupdate;
	@JSONField(name = "tips")
	String tips;
	/**
	 * The two video-time limits are plain ints taken from the same response, with no check here
	 * that the minimum does not exceed the maximum.
	 */
	@JSONField(name = "maxvideotime")
	int maxvideotime;
	@JSONField(name = "minvideotime")
	int minvideotime;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVercode() {
		return vercode;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public String getDescrip() {
		return descrip;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getMaxvideotime() {
		return maxvideotime;
	}

	public void setMaxvideotime(int maxvideotime) {
		this.maxvideotime = maxvideotime;
	}

	public int getMinvideotime() {
		return minvideotime;
	}

	public void setMinvideotime(int minvideotime) {
		this.minvideotime = minvideotime;
	}
}
