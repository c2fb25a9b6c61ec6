/*
 * Builds a row of equal-width TextView tabs from the ViewPager's adapter and paints a 2dp
 * indicator under them. setViewPager must come first: it puts an inner PageListener on the pager,
 * which writes the scroll position and offset into fields that onDraw reads and passes the
 * selected page to updateTabColors. That takes the pager's own listener slot, so callers give
 * their listener to the strip, which forwards all three callbacks after updating itself.
 */
package com.landeren.qulove.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;

/**
 * One tab per page of a ViewPager, titled with the adapter's page titles and sharing the width.
 * Tapping a tab turns to its page; a line under the current tab follows the paging. Page changes
 * are passed on to the listener set on the strip.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * One TextView per page in page order, so child index equals page index; onDraw and
	 * updateTabColors depend on that.
	 */
	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	private final int mIndicatorHeight;
	private final int mTextColor, mSelectedTextColor;
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegateListener;
	/**
	 * The page at the left of the scroll and the fraction (0 to 1) moved towards the next page,
	 * written by onPageScrolled and read by onDraw.
	 */
	private int mCurrentPosition;
	private float mCurrentOffset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport stretches the container to the strip's width so the weighted tabs
		// share all of it; without setWillNotDraw(false), onDraw, which paints the indicator,
		// would be skipped.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
		mTextColor = getResources().getColor(R.color.widgets_tab_text);
		mSelectedTextColor = getResources().getColor(R.color.widgets_tab_text_selected);
		mIndicatorPaint.setColor(mSelectedTextColor);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Anything later set on the pager itself replaces this listener, and the strip stops
		// following the pages.
		pager.setOnPageChangeListener(new PageListener());
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 gives equal shares: three tabs across 900px get 300px each.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		mCurrentPosition = pager.getCurrentItem();
		mCurrentOffset = 0;
		updateTabColors(mCurrentPosition);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegateListener = listener;
	}

	private void updateTabColors(int selected) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? mSelectedTextColor : mTextColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTabsContainer.getChildCount() == 0) {
			return;
		}
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// While dragging, both edges slide linearly towards the next tab: with tabs at 300-600 and
		// 600-900 and an offset of 0.25, the line spans 375-675. The bound check keeps the last
		// tab from reading a next child that does not exist.
		if (mCurrentOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only position and redraw here; text colors change in onPageSelected, so the
			// highlight switches once per page, not during the drag.
			mCurrentPosition = position;
			mCurrentOffset = positionOffset;
			invalidate();
			if (mDelegateListener != null) {
				mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			updateTabColors(position);
			if (mDelegateListener != null) {
				mDelegateListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mDelegateListener != null) {
				mDelegateListener.onPageScrollStateChanged(state);
			}
		}
	}
}
