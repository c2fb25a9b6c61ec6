/*
 * Two entry points for attaching a view that is shown when a list has no items.
 */
package com.landeren.qulove.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
