package com.lorsania.utils.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtil {
	/** The JSON object as a map, or null when the text isn't one. */
	public static Map<String, Object> getMap(String json) {
		try {
			return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
		} catch (Exception e) {
			return null;
		}
	}
}
