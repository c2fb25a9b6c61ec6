package com.sd.core.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（SharedPreferences）
 */
public class PreferencesManager {

	private static PreferencesManager instance;

	private final SharedPreferences preferences;

	private PreferencesManager(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesManager getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesManager(context);
		}
		return instance;
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * 字符串设置，没有时为 null
	 */
	public String get(String key) {
		return preferences.getString(key, null);
	}
}
