/*
 * Keeps string and boolean settings in a private SharedPreferences file named after the package,
 * through one shared instance that is rebuilt whenever the application context changes. Each put
 * writes with commit before returning, so a get that follows sees the new value.
 */
package com.sd.core.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（SharedPreferences）
 */
public class PreferencesManager {

	private static PreferencesManager instance;

	private final Context mContext;
	private final SharedPreferences preferences;

	private PreferencesManager(Context context) {
		mContext = context;
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * 每个 Application 一个实例（Robolectric 每个测试新建 Application）
	 */
	public static synchronized PreferencesManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Comparing the stored context with the current application context gives a new
		// Application its own instance instead of one bound to an earlier Application.
		if (instance == null || instance.mContext != app) {
			instance = new PreferencesManager(app);
		}
		return instance;
	}

	public void put(String key, String value) {
		// commit blocks until the value is written and returns whether it succeeded; that result
		// is ignored here.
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

	/**
	 * 开关设置，没有时为 defValue
	 */
	public boolean get(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
}
