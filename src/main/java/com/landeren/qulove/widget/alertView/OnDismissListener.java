/*
 * Callback for an alert closing; its one Object argument is whatever the caller passes.
 */
package com.landeren.qulove.widget.alertView;

public interface OnDismissListener {
    /**
     * 关闭页面点击事件
     */
    void onDismiss(Object o);
}
