package com.landeren.qulove.widget.wheel;

/**
 * Called with the old and new positions when the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    /**
     * 当前日期变化栏变化
     * @param widget 滚动栏
     * @param oldValue 以前的位置
     * @param newValue 新的位置
     */
    void onChanged(WheelView widget, int oldValue, int newValue);
}
