package com.landeren.qulove.widget.autopager;

import android.support.v4.view.ViewPager;

/**
 * This extends ViewPager.OnPageChangeListener so an indicator can follow page changes. GiftDialog
 * registers its own listener through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 初始化Viewpager
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * 初始化Viewpager和pager滑动
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 显示第几个item
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 设置Viewpager的页面切换监听
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 更新界面ui
     */
    void notifyDataSetChanged();
}
