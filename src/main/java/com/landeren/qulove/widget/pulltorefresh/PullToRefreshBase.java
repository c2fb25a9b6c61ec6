package com.landeren.qulove.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.landeren.qulove.widget.pulltorefresh.internal.LoadingLayout;

/**
 * A vertical container around a refreshable view. Pulling down while the view shows its start, or
 * pulling up while it shows its end (Mode.BOTH only), past the refresh height starts a refresh: the
 * listener is told, and the header or footer says it is refreshing until onRefreshComplete.
 * An OnRefreshListener hears both directions as onRefresh; an OnRefreshListener2 hears them apart.
 * Children given in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** Only pulling down from the start refreshes. */
		PULL_FROM_START,
		/** Pulling down from the start and pulling up from the end both refresh. */
		BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The strip grows by half the finger's travel. */
	private static final float FRICTION = 2f;

	private final T mRefreshableView;
	private final LoadingLayout mHeader, mFooter;
	private final int mTouchSlop, mRefreshHeight;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing, mIsBeingDragged, mPullingFromStart;
	private float mInitialY;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshHeight = Math.round(60 * getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeader = new LoadingLayout(context, true);
		mFooter = new LoadingLayout(context, false);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first content, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last content, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** XML children belong to the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Whether the refreshable view shows its own over-scroll glow at its edges. */
	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
		mRefreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Starts a refresh as a pull down from the start does. */
	public final void setRefreshing() {
		startRefresh(true);
	}

	/** Ends the refresh in progress: the header or footer closes and pulls are taken again. */
	public final void onRefreshComplete() {
		mRefreshing = false;
		setStripHeight(mHeader, 0);
		setStripHeight(mFooter, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkDragStart(ev.getY());
			}
			if (mIsBeingDragged) {
				int pulled = Math.round(Math.abs(ev.getY() - mInitialY) / FRICTION);
				LoadingLayout strip = mPullingFromStart ? mHeader : mFooter;
				setStripHeight(strip, pulled);
				if (pulled >= mRefreshHeight) {
					strip.releaseToRefresh();
				} else {
					strip.pullToRefresh();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				int pulled = Math.round(Math.abs(ev.getY() - mInitialY) / FRICTION);
				if (ev.getAction() == MotionEvent.ACTION_UP && pulled >= mRefreshHeight) {
					startRefresh(mPullingFromStart);
				} else {
					onRefreshComplete();
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void checkDragStart(float y) {
		float dy = y - mInitialY;
		if (dy > mTouchSlop && isReadyForPullStart()) {
			mIsBeingDragged = true;
			mPullingFromStart = true;
		} else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
			mIsBeingDragged = true;
			mPullingFromStart = false;
		}
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		LoadingLayout strip = fromStart ? mHeader : mFooter;
		setStripHeight(strip, mRefreshHeight);
		strip.refreshing();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private static void setStripHeight(View strip, int height) {
		ViewGroup.LayoutParams lp = strip.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			strip.requestLayout();
		}
	}
}
