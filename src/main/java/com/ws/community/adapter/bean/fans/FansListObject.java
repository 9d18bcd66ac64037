package com.ws.community.adapter.bean.fans;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user in a list; the to-prefixed fields are the other side of a fans relation.
 */
public class FansListObject {

	@JSONField(name = "id")
	int id;
	@JSONField(name = "nickname")
	String nickname;
	@JSONField(name = "picturedomain")
	String picturedomain;
	@JSONField(name = "picture")
	String picture;
	@JSONField(name = "sex")
	String sex;
	@JSONField(name = "prestige")
	String prestige;
	@JSONField(name = "postnum")
	int postnum;
	@JSONField(name = "fansnum")
	int fansnum;
	@JSONField(name = "km")
	String km;
	@JSONField(name = "lastupdatetime")
	String lastupdatetime;
	@JSONField(name = "latitudes")
	double latitudes;
	@JSONField(name = "longitudes")
	double longitudes;
	@JSONField(name = "isfocus")
	int isFollow;
	@JSONField(name = "logopicturedomain")
	String logopicturedomain;
	@JSONField(name = "logopicture")
	String logopicture;
	@JSONField(name = "tologopicturedomain")
	String tologopicturedomain;
	@JSONField(name = "tologopicture")
	String tologopicture;
	@JSONField(name = "tonickname")
	String tonickname;
	@JSONField(name = "topostnum")
	int topostnum;
	int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicturedomain() {
		return picturedomain;
	}

	public void setPicturedomain(String picturedomain) {
		this.picturedomain = picturedomain;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPrestige() {
		return prestige;
	}

	public void setPrestige(String prestige) {
		this.prestige = prestige;
	}

	public int getPostnum() {
		return postnum;
	}

	public void setPostnum(int postnum) {
		this.postnum = postnum;
	}

	public int getFansnum() {
		return fansnum;
	}

	public void setFansnum(int fansnum) {
		this.fansnum = fansnum;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}

	public String getLastupdatetime() {
		return lastupdatetime;
	}

	public void setLastupdatetime(String lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}

	public double getLatitudes() {
		return latitudes;
	}

	public void setLatitudes(double latitudes) {
		this.latitudes = latitudes;
	}

	public double getLongitudes() {
		return longitudes;
	}

	public void setLongitudes(double longitudes) {
		this.longitudes = longitudes;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public String getLogopicturedomain() {
		return logopicturedomain;
	}

	public void setLogopicturedomain(String logopicturedomain) {
		this.logopicturedomain = logopicturedomain;
	}

	public String getLogopicture() {
		return logopicture;
	}

	public void setLogopicture(String logopicture) {
		this.logopicture = logopicture;
	}

	public String getTologopicturedomain() {
		return tologopicturedomain;
	}

	public void setTologopicturedomain(String tologopicturedomain) {
		this.tologopicturedomain = tologopicturedomain;
	}

	public String getTologopicture() {
		return tologopicture;
	}

	public void setTologopicture(String tologopicture) {
		this.tologopicture = tologopicture;
	}

	public String getTonickname() {
		return tonickname;
	}

	public void setTonickname(String tonickname) {
		this.tonickname = tonickname;
	}

	public int getTopostnum() {
		return topostnum;
	}

	public void setTopostnum(int topostnum) {
		this.topostnum = topostnum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
