package com.landeren.qulove.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.landeren.qulove.R;
import com.landeren.qulove.widget.wheel.OnWheelChangedListener;
import com.landeren.qulove.widget.wheel.OnWheelClickedListener;
import com.landeren.qulove.widget.wheel.WheelView;
import com.landeren.qulove.widget.wheel.adapter.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date (yyyy-MM-dd) on three wheels: year from 1900 to this year, month, and day, whose
 * count follows the chosen year and month. It opens on the given date, or on today when that is
 * empty or no date. Confirm hands the date to the listener.
 */
public class TimeDialog extends Dialog implements OnWheelChangedListener, OnWheelClickedListener, View.OnClickListener {
	private static final int START_YEAR = 1900;
	private static final String FORMAT = "yyyy-MM-dd";

	private final WheelView yearWheel, monthWheel, dayWheel;
	private OnTimeResultListener onTimeResultListener;

	public interface OnTimeResultListener {
		void onTimeResult(String result);
	}

	public TimeDialog(Context context, String date) {
		super(context, R.style.widgets_dialog);
		setContentView(R.layout.time_dialog);
		Calendar initial = Calendar.getInstance();
		int thisYear = initial.get(Calendar.YEAR);
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
		format.setLenient(false);
		try {
			initial.setTime(format.parse(date));
		} catch (ParseException e) {
			// No date yet: today.
		}
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		monthWheel = (WheelView) findViewById(R.id.wheel_month);
		dayWheel = (WheelView) findViewById(R.id.wheel_day);
		yearWheel.setViewAdapter(new NumericWheelAdapter(context, START_YEAR, thisYear, "%d年"));
		monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d月"));
		yearWheel.setCurrentItem(initial.get(Calendar.YEAR) - START_YEAR);
		monthWheel.setCurrentItem(initial.get(Calendar.MONTH));
		updateDays();
		dayWheel.setCurrentItem(initial.get(Calendar.DAY_OF_MONTH) - 1);
		for (WheelView wheel : new WheelView[] { yearWheel, monthWheel, dayWheel }) {
			wheel.addChangingListener(this);
			wheel.addClickingListener(this);
		}
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
		this.onTimeResultListener = onTimeResultListener;
	}

	/** The day wheel gets as many days as the chosen month of the chosen year has. */
	private void updateDays() {
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1,
				month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日"));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel != dayWheel) {
			updateDays();
		}
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm && onTimeResultListener != null) {
			onTimeResultListener.onTimeResult(String.format(Locale.US, "%04d-%02d-%02d",
					START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem() + 1,
					dayWheel.getCurrentItem() + 1));
		}
		dismiss();
	}
}
