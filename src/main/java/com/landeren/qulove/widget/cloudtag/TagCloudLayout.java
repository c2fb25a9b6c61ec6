/*
 * Creates one child per adapter item in rebuild(), which runs on setAdapter and on every data
 * change or invalidation through the registered observer. onMeasure and onLayout repeat the same
 * wrapping walk: a child that would pass the available width starts a new row, each row is as tall
 * as its tallest child, and children and rows are separated by mSpacing. The first child of a row
 * is never moved down, so an item wider than the row overflows in place.
 */
package com.landeren.qulove.widget.cloudtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays the adapter's views out in rows, left to right, starting a new row where one does not fit.
 * It rebuilds when the adapter's data changes and reports a tapped tag by its position.
 */
public class TagCloudLayout extends ViewGroup {
	private final int mSpacing;
	private BaseAdapter mAdapter;
	private TagItemClickListener mListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public interface TagItemClickListener {
		void itemClick(int position);
	}

	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = Math.round(8 * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			// Unregistered so the old adapter's changes no longer rebuild this layout.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		rebuild();
	}

	public void setItemClickListener(TagItemClickListener listener) {
		mListener = listener;
	}

	private void rebuild() {
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// convertView is null, so each rebuild asks the adapter for fresh views without reuse;
			// the click reports the index captured here.
			View child = mAdapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.itemClick(position);
					}
				}
			});
			addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so every child stays on one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, rowHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// x > 0 keeps at least one child per row. With maxWidth 300, spacing 24 and widths
			// 120, 150, 80: 120 fits, 144 + 150 = 294 fits, and then 318 + 80 > 300 wraps.
			if (bounded && x > 0 && x + w > maxWidth) {
				height += rowHeight + mSpacing;
				x = 0;
				rowHeight = 0;
			}
			x += w + mSpacing;
			// Drops the trailing spacing just added, so the widest row is counted without it.
			width = Math.max(width, x - mSpacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Same rule as onMeasure, offset by the left padding and limited by the final width.
			if (x > getPaddingLeft() && x + w > maxRight) {
				y += rowHeight + mSpacing;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
