package com.ws.community.adapter.bean.home;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A post. images and bigImages are comma-separated URLs; type is the row type the lists give it.
 */
public class HomeGridViewObject implements Serializable {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "id")
	int id;
	@JSONField(name = "userid")
	String userid;
	@JSONField(name = "nickname")
	String nickname;
	@JSONField(name = "logopicturedomain")
	String logopicturedomain;
	@JSONField(name = "logopicture")
	String logopicture;
	@JSONField(name = "prestige")
	String prestige;
	@JSONField(name = "classid")
	int classid;
	@JSONField(name = "classname")
	String classname;
	@JSONField(name = "title")
	String title;
	@JSONField(name = "describe")
	String describe;
	@JSONField(name = "detail")
	String detail;
	@JSONField(name = "images")
	String images;
	@JSONField(name = "bigimages")
	String bigImages;
	@JSONField(name = "imagecount")
	int imagecount;
	@JSONField(name = "videourl")
	String videourl;
	@JSONField(name = "praise_num")
	int praise_num;
	@JSONField(name = "coment_num")
	int coment_num;
	@JSONField(name = "sharenum")
	int sharenum;
	@JSONField(name = "ispraise")
	int isPraise;
	@JSONField(name = "isessence")
	int isessence;
	@JSONField(name = "isseo")
	int isseo;
	@JSONField(name = "url")
	String url;
	@JSONField(name = "isshow")
	int isshow;
	@JSONField(name = "createtime")
	String createtime;
	int type;
	int isTreePhoto;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getPrestige() {
		return prestige;
	}

	public void setPrestige(String prestige) {
		this.prestige = prestige;
	}

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getBigImages() {
		return bigImages;
	}

	public void setBigImages(String bigImages) {
		this.bigImages = bigImages;
	}

	public int getImagecount() {
		return imagecount;
	}

	public void setImagecount(int imagecount) {
		this.imagecount = imagecount;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	public int getComent_num() {
		return coment_num;
	}

	public void setComent_num(int coment_num) {
		this.coment_num = coment_num;
	}

	public int getSharenum() {
		return sharenum;
	}

	public void setSharenum(int sharenum) {
		this.sharenum = sharenum;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getIsessence() {
		return isessence;
	}

	public void setIsessence(int isessence) {
		this.isessence = isessence;
	}

	public int getIsseo() {
		return isseo;
	}

	public void setIsseo(int isseo) {
		this.isseo = isseo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIsshow() {
		return isshow;
	}

	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsTreePhoto() {
		return isTreePhoto;
	}

	public void setIsTreePhoto(int isTreePhoto) {
		this.isTreePhoto = isTreePhoto;
	}
}
