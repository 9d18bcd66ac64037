/*
 * One category entry in CateData's Detail list, with its title read from the JSON key name and its
 * id from id. It is Serializable with a fixed serialVersionUID, so instances can pass through Java
 * serialization.
 */
package com.ws.community.adapter.bean.cate;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CateDataObject implements Serializable
{
	
	private static final long	serialVersionUID	= -1211784688322135183L;

	@JSONField(name = "name")
	public String cate_title;
	
	/**
	 * Unlike the title and the id, this field has no JSONField name, so it binds only to a key
	 * spelled cate_res or is set by callers.
	 */
	public int cate_res;
	
	
	@JSONField(name = "id")
	public int cate_id;

	public String getCate_title()
	{
		return cate_title;
	}

	public void setCate_title(String cateTitle)
	{
		this.cate_title = cateTitle;
	}

	public int getCate_res()
	{
		return cate_res;
	}

	public void setCate_res(int cateRes)
	{
		this.cate_res = cateRes;
	}

	public int getCate_id()
	{
		return cate_id;
	}

	public void setCate_id(int cateId)
	{
		this.cate_id = cateId;
	}
	
	
}
