/*
 * Adapts the pull-to-refresh container to a ScrollView. The base class places the scroll view and
 * hands it the XML child; the two checks below tell the base when the view sits at its top or its
 * bottom, so a pull may start.
 */
package com.landeren.qulove.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull to refresh around a ScrollView; the XML child is the scroll view's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView view = getRefreshableView();
		View content = view.getChildAt(0);
		// With no content there is nothing to scroll, so the end counts as reached. Otherwise the
		// end is reached once scrollY covers the content beyond the viewport: content 1500 tall in
		// a view 600 tall needs scrollY of at least 900.
		return content == null || view.getScrollY() >= content.getHeight() - view.getHeight();
	}
}
