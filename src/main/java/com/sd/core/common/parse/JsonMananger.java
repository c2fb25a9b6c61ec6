/*
 * Static fastjson wrappers that turn JSON text into one bean or a list of beans of a given class,
 * and any object back into JSON text.
 */
package com.sd.core.common.parse;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 与对象互转（fastjson）
 */
public class JsonMananger {

	public static <T> T jsonToBean(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	public static <T> List<T> jsonToList(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}

	public static String beanToJson(Object obj) {
		return JSON.toJSONString(obj);
	}
}
