/*
 * Data holder for one sidebar entry. The menus show title and report key when the entry is chosen.
 */
package com.ws.community.view.siderbar;

/**
 * 侧栏索引项
 * 
 */
public class SidebarItem {

	/**
	 * 标题
	 */
	public String title;
	/**
	 * 副标题
	 */
	public String subtitle;
	/**
	 * 数量
	 */
	public int count;
	/**
	 * 排序
	 */
	public int order;
	/**
	 * 标记
	 */
	public String tag;
	/**
	 * 索引键值
	 */
	public String key;

	/**
	 * Accessors cover tag, order, title and key; subtitle and count are reachable only through the
	 * public fields.
	 */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
