/*
 * Sizes and draws a dot row from the adapter count of the attached ViewPager and tracks the
 * selected page in mCurrentPage. setViewPager registers the indicator itself as the pager's
 * page-change listener, so callers set theirs on the indicator, which forwards all three
 * callbacks. onPageSelected and setCurrentItem update mCurrentPage and redraw; scroll progress is
 * only forwarded.
 */
package com.landeren.qulove.widget.autopager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.landeren.qulove.R;

/**
 * A row of dots, one per page of its ViewPager, the current page's dot filled. It listens to the
 * pager and passes page changes on to the listener set on it.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPagePaint.setColor(getResources().getColor(R.color.widgets_indicator_page));
		mFillPaint.setColor(getResources().getColor(R.color.widgets_indicator_fill));
	}

	private int getCount() {
		// Zero without a pager or adapter, so onMeasure sizes only the padding plus one dot height
		// and onDraw draws nothing.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		// requestLayout is needed because the measured width depends on the page count.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot takes 2r and each gap between dots another 2r: 5 pages with r = 9px give 90 +
		// 72 = 162px plus padding.
		int width = Math.round(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius);
		int height = Math.round(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 4 * mRadius;
		// Centers the row and moves to the first dot's center: width 300, 5 dots, r = 9 give step
		// 36, a 162px row, and left = 69 + 9 = 78.
		float left = (getWidth() - (count * step - 2 * mRadius)) / 2f + mRadius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only the selected page moves the filled dot, so the fill jumps rather than sliding.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
