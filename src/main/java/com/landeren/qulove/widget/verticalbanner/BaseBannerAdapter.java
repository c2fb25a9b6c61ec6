package com.landeren.qulove.widget.verticalbanner;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a VerticalBannerView. A subclass makes the row view and fills it with one item.
 */
public abstract class BaseBannerAdapter<T> {
	private final List<T> mData = new ArrayList<T>();

	/** Replaces the items; null leaves none. */
	public void setData(List<T> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
	}

	public int getCount() {
		return mData.size();
	}

	public T getItem(int position) {
		return mData.get(position);
	}

	/** A new, empty row view; the banner makes two and fills them in turn. */
	public abstract View getView(VerticalBannerView parent);

	public abstract void setItem(View view, T data);
}
