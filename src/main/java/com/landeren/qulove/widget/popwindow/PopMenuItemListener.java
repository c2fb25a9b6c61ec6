/*
 * Callback that gives the PopMenu and the index of the item the user picked.
 */
package com.landeren.qulove.widget.popwindow;

public interface PopMenuItemListener {
	void onItemClick(PopMenu source, int position);
}
