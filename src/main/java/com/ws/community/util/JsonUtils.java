package com.ws.community.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON parsing with fastjson; unparsable text gives null.
 */
public class JsonUtils {

	public static <T> T parseObject(String json, Class<T> clazz) {
		if (CommonUtils.isBlank(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			LogUtils.printError(e);
			return null;
		}
	}
}
