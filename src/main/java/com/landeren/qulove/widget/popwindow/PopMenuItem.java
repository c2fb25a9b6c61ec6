package com.landeren.qulove.widget.popwindow;

import android.graphics.drawable.Drawable;

/**
 * One entry of a PopMenu: a title under an icon.
 */
public class PopMenuItem {
	final String title;
	final Drawable drawable;

	public PopMenuItem(String title, Drawable drawable) {
		this.title = title;
		this.drawable = drawable;
	}
}
