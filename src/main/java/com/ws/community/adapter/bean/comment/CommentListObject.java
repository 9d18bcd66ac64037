/*
 * One comment or reply row in CommentListData's detail list. It carries the commenter, the reply
 * target in the fields with a to prefix, and a summary of the post it belongs to. Several Java
 * names differ from their JSON keys: isFollow reads isfocus and isPraise reads ispraise. Code must
 * therefore match JSON by the annotation and not by the field name.
 */
package com.ws.community.adapter.bean.comment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommentListObject implements Serializable {
	/**
	 * The serialVersionUID is fixed, so adding or removing fields does not by itself change the
	 * class's serialization id.
	 */
	private static final long serialVersionUID = 1L;

	@JSONField(name = "id")
	int id; // 评论id
	@JSONField(name = "postid")
	int postid; // 帖子id
	@JSONField(name = "userid")
	String userid;
	@JSONField(name = "nickname")
	String nickname; // 用户姓名
	@JSONField(name = "logopicture")
	String logopicture;
	@JSONField(name = "detail")
	String detail; // 评论正文
	/**
	 * The JSON key is isfocus, while the field and its accessors use isFollow. The annotation, not
	 * the field name, decides which key is read.
	 */
	@JSONField(name = "isfocus")
	int isFollow; // 是否关注用户


	@JSONField(name = "source")
	String source;
	@JSONField(name = "createtime")
	String createtime;
	/**
	 * Kept as a String holding 0 or 1, so test it with equals("1") rather than a numeric
	 * comparison.
	 */
	@JSONField(name = "isreplay")
	String isreplay;// 是否有回复，0或者1
	@JSONField(name = "praisenum")
	int praisenum;// 赞
	@JSONField(name = "commentid")
	int commentid;
	@JSONField(name = "replaycontent")
	String replaycontent;// 回复中评论

	@JSONField(name = "touserid")
	String touserid;
	/**
	 * The target's picture arrives as a domain and a path in separate keys, so a full address
	 * needs both joined. The commenter's picture is split the same way across logopicturedomain
	 * and logopicture.
	 */
	@JSONField(name = "tologopicturedomain") // 多媒体域名
	String tologopicturedomain;
	@JSONField(name = "tologopicture") // 媒体路径
	String tologopicture;
	@JSONField(name = "tonickname")
	String tonickname;
	@JSONField(name = "tousername")// 真实姓名
	String tousername;
	@JSONField(name = "postdetail")
	String postdetail;// 帖子内容
	@JSONField(name = "name")
	String name; // 帖子发布者姓名
	@JSONField(name = "logopicturedomain")
	String logopicturedomain;
	@JSONField(name = "postpicture")
	String postpicture; // 帖子图片地址
	/**
	 * isv refers to the commenter and toisv to the reply target, following the to prefix that the
	 * other target fields use.
	 */
	@JSONField(name = "isv")
	int isv; // 认证
	@JSONField(name = "toisv")
	int toisv; // 认证
	@JSONField(name = "ispraise")
	int isPraise; // 0：未赞，1：已赞
	/**
	 * postuserid, name, postdetail and postpicture describe the post, kept apart from the fields
	 * that describe the comment's author.
	 */
	@JSONField(name = "postuserid")
	String postuserid;//帖子发布者id
	@JSONField(name = "prestige")
	String prestige;// 荣誉称号
	/**
	 * Neither zang_type nor type has a JSONField name, so each is set by the caller or from a key
	 * of the same name. Both default to 0, which by their comments means a comment rather than a
	 * reply.
	 */
	int zang_type;// 赞的类型：0是对评论赞,1是对回复内容赞
	int type; // 0是评论，1是回复

	public String getPrestige() {
		return prestige;
	}

	public void setPrestige(String prestige) {
		this.prestige = prestige;
	}

	public String getPostuserid() {
		return postuserid;
	}

	public void setPostuserid(String postuserid) {
		this.postuserid = postuserid;
	}

	/**
	 * 0 means the praise targets a comment and 1 means it targets reply content. An object never
	 * given a value reports 0.
	 */
	public int getZang_type() {
		return zang_type;
	}

	public void setZang_type(int zang_type) {
		this.zang_type = zang_type;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public String getPostpicture() {
		return postpicture;
	}

	public void setPostpicture(String postpicture) {
		this.postpicture = postpicture;
	}

	public int getCommentid() {
		return commentid;
	}

	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}

	public int getIsv() {
		return isv;
	}

	public void setIsv(int isv) {
		this.isv = isv;
	}

	public int getToisv() {
		return toisv;
	}

	public void setToisv(int toisv) {
		this.toisv = toisv;
	}

	/**
	 * Returns the value read from the ispraise key, 1 when praised and 0 when not.
	 */
	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPostid() {
		return postid;
	}

	public void setPostid(int postid) {
		this.postid = postid;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Returns the raw string, "0" or "1", or null when the key was absent.
	 */
	public String getIsreplay() {
		return isreplay;
	}

	public void setIsreplay(String isreplay) {
		this.isreplay = isreplay;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getPraisenum() {
		return praisenum;
	}

	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}

	public String getReplaycontent() {
		return replaycontent;
	}

	public void setReplaycontent(String replaycontent) {
		this.replaycontent = replaycontent;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * 0 for a comment and 1 for a reply. Because the field defaults to 0, an object built without
	 * setType reads as a comment.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getTouserid() {
		return touserid;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
	}

	public String getTonickname() {
		return tonickname;
	}

	public void setTonickname(String tonickname) {
		this.tonickname = tonickname;
	}

	public String getTousername() {
		return tousername;
	}

	public void setTousername(String tousername) {
		this.tousername = tousername;
	}

	public String getPostdetail() {
		return postdetail;
	}

	public void setPostdetail(String postdetail) {
		this.postdetail = postdetail;
	}

	
	/**
	 * Returns the post author's name. The commenter's display name comes from getNickname instead.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
