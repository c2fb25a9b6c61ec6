/*
 * Rotates through adapter rows with two stacked child views in a container only one row tall: the
 * first shows the current item, the second the next. roll animates the scroll offset from zero to
 * one row height so the second row slides into view. It then rebinds both views one item further,
 * snaps the scroll back to zero and schedules the next roll. start schedules the first roll; stop
 * removes the pending task and cancels a running animation.
 */
package com.landeren.qulove.widget.verticalbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows one row of its adapter at a time; once started it rolls up to the next row every GAP
 * milliseconds, and after the last row comes the first again.
 */
public class VerticalBannerView extends LinearLayout {
	private static final long GAP = 4000;
	private static final long ROLL_DURATION = 500;

	private BaseBannerAdapter mAdapter;
	private View mFirstView, mSecondView;
	private int mPosition;
	private ValueAnimator mRoll;

	private final Runnable mRollTask = new Runnable() {
		@Override
		public void run() {
			roll();
		}
	};

	public VerticalBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Shows the adapter's first row. */
	public void setAdapter(BaseBannerAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		mPosition = 0;
		// Clears any scroll left by a roll stopped part way.
		scrollTo(0, 0);
		if (adapter.getCount() == 0) {
			mFirstView = mSecondView = null;
			return;
		}
		mFirstView = adapter.getView(this);
		mSecondView = adapter.getView(this);
		addView(mFirstView);
		addView(mSecondView);
		bindRows();
	}

	@SuppressWarnings("unchecked")
	private void bindRows() {
		int count = mAdapter.getCount();
		mAdapter.setItem(mFirstView, mAdapter.getItem(mPosition));
		// The second row wraps around: with three items at position 2 it shows item 0.
		mAdapter.setItem(mSecondView, mAdapter.getItem((mPosition + 1) % count));
	}

	public void start() {
		// With one item or none there is nothing to roll to, so the banner stays still.
		if (mAdapter != null && mAdapter.getCount() > 1) {
			postDelayed(mRollTask, GAP);
		}
	}

	public void stop() {
		removeCallbacks(mRollTask);
		if (mRoll != null) {
			mRoll.cancel();
		}
	}

	private void roll() {
		// The travel is one row height, taken from the first view's current laid-out height.
		mRoll = ValueAnimator.ofInt(0, mFirstView.getHeight());
		mRoll.setDuration(ROLL_DURATION);
		mRoll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mRoll.addListener(new AnimatorListenerAdapter() {
			// Needed because onAnimationEnd also runs after a cancel; without this flag, stop
			// would still advance the position and schedule another roll.
			private boolean mCancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mCancelled) {
					return;
				}
				// Advances with wrap-around: from the last of four items, position 3, back to 0.
				mPosition = (mPosition + 1) % mAdapter.getCount();
				bindRows();
				// Rebinding and resetting the scroll together leaves the visible row unchanged,
				// since the next item moves from the second view into the first.
				scrollTo(0, 0);
				postDelayed(mRollTask, GAP);
			}
		});
		mRoll.start();
	}

	/** As tall as one row. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Cuts the height to one row plus padding so the second row stays hidden below. An exact
		// height from the parent is kept as given.
		if (mFirstView != null && getChildCount() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), mFirstView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
		}
	}
}
