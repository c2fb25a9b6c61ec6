/*
 * Supplies WheelView rows as plain TextViews: row index i shows minValue + i written through the
 * format string. getItem reuses a passed TextView or builds one through getEmptyItem, so filled
 * and empty rows share one look and one fixed height. The observer methods do nothing because the
 * range is fixed at construction.
 */
package com.landeren.qulove.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.R;

import java.util.Locale;

/**
 * The numbers from min to max, each written with the format (for example "%02d月"), as rows of
 * one height. The numbers never change, so observers are never told anything.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final Context context;
	private final int minValue, maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 1 to 12 gives 12 rows. A max below the min gives zero rows or a
		// negative count.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = getEmptyItem(convertView, parent);
		// Locale.US keeps the digits the same on every device locale. For example, format %02d
		// with min 1 at index 0 gives 01.
		view.setText(String.format(Locale.US, format, minValue + index));
		return view;
	}

	@Override
	public TextView getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setTextColor(context.getResources().getColor(R.color.widgets_title_text));
		// A fixed 40dp height gives every row the same height, which the wheel reads from its
		// first row.
		view.setHeight(Math.round(40 * context.getResources().getDisplayMetrics().density));
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
