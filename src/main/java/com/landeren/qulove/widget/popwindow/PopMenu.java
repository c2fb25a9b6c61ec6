/*
 * Builds its whole view tree once, in the private constructor, from the Builder's items, listener
 * and activity, and shows it by adding the overlay to the activity's content frame. Hiding removes
 * it again, so isShowing is just whether the overlay has a parent. A tap on the full-screen
 * overlay hides the menu, while the clickable row keeps taps on its padding from reaching the
 * overlay. attachToActivity must come before build, since the constructor reads resources from the
 * activity.
 */
package com.landeren.qulove.widget.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu laid over the bottom of an activity: its entries side by side, each an icon over a title.
 * Tapping an entry hides the menu and reports the entry's index; tapping outside only hides it.
 * Built with PopMenu.Builder.
 */
public class PopMenu {
	private final Activity mActivity;
	private final FrameLayout mOverlay;

	private PopMenu(Builder builder) {
		mActivity = builder.activity;
		final PopMenuItemListener listener = builder.listener;
		float density = mActivity.getResources().getDisplayMetrics().density;
		int pad = Math.round(16 * density);

		mOverlay = new FrameLayout(mActivity);
		mOverlay.setBackgroundResource(R.color.widgets_dim);
		mOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		LinearLayout row = new LinearLayout(mActivity);
		row.setBackgroundResource(R.color.widgets_dialog_bg);
		row.setPadding(0, pad, 0, pad);
		row.setClickable(true);
		for (int i = 0; i < builder.items.size(); i++) {
			final int position = i;
			PopMenuItem item = builder.items.get(i);
			TextView entry = new TextView(mActivity);
			entry.setText(item.title);
			entry.setTextColor(mActivity.getResources().getColor(R.color.widgets_title_text));
			entry.setGravity(Gravity.CENTER);
			entry.setCompoundDrawablesWithIntrinsicBounds(null, item.drawable, null, null);
			entry.setCompoundDrawablePadding(pad / 2);
			entry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides before reporting, so the listener already sees isShowing() as false.
					hide();
					if (listener != null) {
						listener.onItemClick(PopMenu.this, position);
					}
				}
			});
			// Equal weights split the width evenly: four entries on 1080px get 270px each.
			row.addView(entry, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		mOverlay.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public boolean isShowing() {
		return mOverlay.getParent() != null;
	}

	public void show() {
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		content.addView(mOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void hide() {
		((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
	}

	public static class Builder {
		/**
		 * Entries appear left to right in the order added, and that order gives the index reported
		 * on a tap.
		 */
		private final List<PopMenuItem> items = new ArrayList<PopMenuItem>();
		private Activity activity;
		private PopMenuItemListener listener;

		public Builder addMenuItem(PopMenuItem item) {
			items.add(item);
			return this;
		}

		public Builder attachToActivity(Activity activity) {
			this.activity = activity;
			return this;
		}

		public Builder setOnItemClickListener(PopMenuItemListener listener) {
			this.listener = listener;
			return this;
		}

		public PopMenu build() {
			return new PopMenu(this);
		}
	}
}
