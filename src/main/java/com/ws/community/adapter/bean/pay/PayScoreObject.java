/*
 * Carries one score-log entry, which fastjson fills from the JSON keys named in the annotations,
 * such as userid, nickname, score, detail, createtime and type. PayScoreAdapter reads the
 * nickname, score, detail and creation time to build one row; the other fields are only stored and
 * exposed through plain getters and setters.
 */
package com.ws.community.adapter.bean.pay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An entry of the score log: type 1 the member's own, else another user's.
 */
public class PayScoreObject {

	@JSONField(name = "id")
	int id;
	@JSONField(name = "userid")
	String userid;
	@JSONField(name = "nickname")
	String nickname;
	/**
	 * The domain and the picture name of the avatar arrive as two separate JSON strings and are
	 * stored separately; nothing here joins them into one URL.
	 */
	@JSONField(name = "logopicturedomain")
	String logopicturedomain;
	@JSONField(name = "logopicture")
	String logopicture;
	/**
	 * A plain int with no range check here; PayScoreAdapter passes it unchanged as the second
	 * argument of its row format string.
	 */
	@JSONField(name = "score")
	int score;
	@JSONField(name = "detail")
	String detail;
	@JSONField(name = "createtime")
	String createtime;
	/**
	 * Compared as an int, unlike string flags elsewhere in these beans, so a JSON value of 1 or
	 * "1" must parse as the number 1.
	 */
	@JSONField(name = "type")
	int type;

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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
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
}
