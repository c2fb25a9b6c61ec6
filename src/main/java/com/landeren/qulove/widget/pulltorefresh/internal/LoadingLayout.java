/*
 * Serves as the header or footer strip of a pull-to-refresh container as one centred TextView. The
 * container calls pullToRefresh, releaseToRefresh and refreshing as a drag crosses the refresh
 * height, and each call rewrites the text with the matching label. When a last-updated label is
 * set, it follows on a second line. The setters only store labels, so a new label appears at the
 * next state call, not at once.
 */
package com.landeren.qulove.widget.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.widget.pulltorefresh.ILoadingLayout;

/**
 * The strip shown above (pull down) or below (pull up) the refreshable view. It shows the label of
 * the current state: pull, release or refreshing.
 */
public class LoadingLayout extends TextView implements ILoadingLayout {
	private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel, mLastUpdatedLabel;

	public LoadingLayout(Context context, boolean pullFromStart) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(R.color.ptr_text));
		setBackgroundColor(getResources().getColor(R.color.ptr_bg));
		// Only the pull label depends on direction; the release and refreshing labels are shared
		// by header and footer.
		mPullLabel = context.getString(pullFromStart ? R.string.ptr_pull_label : R.string.ptr_pull_up_label);
		mReleaseLabel = context.getString(R.string.ptr_release_label);
		mRefreshingLabel = context.getString(R.string.ptr_refreshing_label);
	}

	public void pullToRefresh() {
		show(mPullLabel);
	}

	public void releaseToRefresh() {
		show(mReleaseLabel);
	}

	public void refreshing() {
		show(mRefreshingLabel);
	}

	private void show(CharSequence label) {
		// With a last-updated label set, the text becomes two lines: for example the refreshing
		// label, a newline, then that label. Passing null to setLastUpdatedLabel returns to a
		// single line.
		setText(mLastUpdatedLabel == null ? label : label + "\n" + mLastUpdatedLabel);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		setTypeface(tf);
	}
}
