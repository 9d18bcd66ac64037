package com.ws.community.adapter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A post kept on the device to finish later: its text, picked images and topic.
 */
public class DraftsBox {

	private long id;
	private String content = "";
	private List<String> images = new ArrayList<>();
	private String topicId = "";
	private String topicName = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
