/*
 * Turns JSON text into objects of a given class with fastjson, as one object or a list;
 * getObjectList never returns null, giving a new empty list when the parse result is null.
 */
package com.velberex.namexpress.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

	/**
	 * JSON 对象文本转为 cls 的对象
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	/**
	 * JSON 数组文本转为 cls 的列表; 空文本得到空列表
	 */
	public static <T> List<T> getObjectList(String json, Class<T> cls) {
		List<T> list = JSON.parseArray(json, cls);
		return list == null ? new ArrayList<T>() : list;
	}
}
