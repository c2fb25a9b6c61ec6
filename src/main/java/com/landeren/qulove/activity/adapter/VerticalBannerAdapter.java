/*
 * Supplies the rolling banner with rows inflated from item_vertical_banner and fills each row with
 * the title of one AdData.
 */
package com.landeren.qulove.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.AdData;
import com.landeren.qulove.widget.verticalbanner.BaseBannerAdapter;
import com.landeren.qulove.widget.verticalbanner.VerticalBannerView;

/**
 * Rows of the home page's rolling notice: one ad title each.
 */
public class VerticalBannerAdapter extends BaseBannerAdapter<AdData> {

	@Override
	public View getView(VerticalBannerView parent) {
		return View.inflate(parent.getContext(), R.layout.item_vertical_banner, null);
	}

	/**
	 * setItem casts the row itself to TextView, so the root of item_vertical_banner has to be a
	 * TextView.
	 */
	@Override
	public void setItem(View view, AdData data) {
		((TextView) view).setText(data.getTitle());
	}
}
