/*
 * Static helpers that show a short toast from text or a string resource, or a long toast from
 * text; each must be called on a thread with a looper, normally the main thread.
 */
package com.sd.core.utils;

import android.content.Context;
import android.widget.Toast;

public class NToast {

	public static void shortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void shortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void longToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
