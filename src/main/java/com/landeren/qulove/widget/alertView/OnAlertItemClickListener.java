/*
 * Callback that receives the clicked alert item and its position.
 */
package com.landeren.qulove.widget.alertView;

public interface OnAlertItemClickListener {
	/**
	 * 选项的点击事件
	 */
    void onItemClick(Object o, int position);
}
