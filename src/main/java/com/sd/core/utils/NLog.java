/*
 * Forwards error and info messages to Android's Log only when the build flag LOGDEBUG is true;
 * otherwise each call returns without logging.
 */
package com.sd.core.utils;

import android.util.Log;

import com.landeren.qulove.BuildConfig;

/**
 * 日志，仅在 BuildConfig.LOGDEBUG 时输出
 */
public class NLog {

	public static boolean isDebug() {
		return BuildConfig.LOGDEBUG;
	}

	public static void e(String tag, String msg) {
		if (isDebug()) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug()) {
			Log.i(tag, msg);
		}
	}
}
