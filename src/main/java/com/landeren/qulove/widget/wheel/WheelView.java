/*
 * Draws a picker wheel without attached child views. buildItems fills a detached vertical layout
 * with adapter rows around the current item and measures it; onDraw paints it shifted so the
 * current row sits between the two divider lines. Dragging adds to scrollingOffset, and doScroll
 * turns each half row of travel into a step of currentItem, which setCurrentItem reports to the
 * changed listeners. On release the offset snaps to zero, and a tap without a drag maps its y to a
 * row index for the click listeners. setCurrentItem needs an adapter to be set first.
 */
package com.landeren.qulove.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.landeren.qulove.R;
import com.landeren.qulove.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's rows with the current row in the middle between two lines.
 * Dragging turns it a row for each row height moved (it stops at the first and last rows); letting
 * go settles on the row in the middle. Tapping a row reports it to the click listeners. Changed
 * listeners hear every change of the current row.
 */
public class WheelView extends View {
	/**
	 * An odd count, so one row sits in the middle with two above and two below.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private final LinearLayout itemsLayout;
	private final Paint linePaint = new Paint();
	private final int touchSlop;
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int itemHeight;
	/**
	 * Pixel shift of the drawn rows from their rest position. It is positive while dragged down
	 * and kept near half a row or less by doScroll.
	 */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private float downY, lastTouchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(getResources().getColor(R.color.widgets_divider));
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Keeps the current row when the new adapter has it, else moves to its last row. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// For example, current row 10 with a new adapter of 5 rows moves to row 4 and fires the
		// changed listeners.
		if (currentItem >= viewAdapter.getItemsCount()) {
			setCurrentItem(viewAdapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Clamps into the adapter's range: -3 becomes 0, and 12 with 10 rows becomes 9. Listeners
		// fire only when the clamped index differs from the current one.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/** Fills the rows from one above the top to one below the bottom; out of range rows are empty. */
	private void buildItems(int width) {
		itemsLayout.removeAllViews();
		int half = VISIBLE_ITEMS / 2;
		// One extra row on each side, seven in all for five visible, so rows are already drawn
		// beyond the edges while dragging.
		for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount()
					? viewAdapter.getItem(i, null, itemsLayout) : viewAdapter.getEmptyItem(null, itemsLayout);
			itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		// Row height is read from the first row only, so every row, empty or filled, is expected
		// to share that height.
		itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (viewAdapter != null) {
			buildItems(width);
		}
		// Asks for five rows' height; resolveSize lets an exact size, or a smaller limit, from the
		// parent win.
		setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewAdapter == null) {
			return;
		}
		buildItems(getWidth());
		int centerTop = (getHeight() - itemHeight) / 2;
		canvas.save();
		// Layout row 0 is currentItem minus three, so shifting up three row heights puts the
		// current row at centerTop. For example, height 200 and rows 40 give centerTop 80 and a
		// shift of 80 - 120 = -40, plus the drag offset.
		canvas.translate(0, centerTop - (VISIBLE_ITEMS / 2 + 1) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || itemHeight == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastTouchY = y;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the gesture away once the wheel has it.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed && Math.abs(y - downY) > touchSlop) {
				isScrollingPerformed = true;
			}
			if (isScrollingPerformed) {
				// Moves by the change since the previous event, not since the down, so the offset
				// builds up across events.
				doScroll(Math.round(y - lastTouchY));
				lastTouchY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				// The wheel settles on whichever row doScroll last made current; the partial
				// offset is dropped without animation.
				scrollingOffset = 0;
				invalidate();
			} else {
				// Counts rows from the centre row. With height 200 and rows 40, a tap at y 150
				// gives floor((150 - 80) / 40) = 1, the row below the current one; taps above the
				// centre give negative values.
				int rows = (int) Math.floor((y - (getHeight() - itemHeight) / 2f) / itemHeight);
				int index = currentItem + rows;
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			break;
		}
		return true;
	}

	private void doScroll(int delta) {
		scrollingOffset += delta;
		int item = currentItem;
		int last = viewAdapter.getItemsCount() - 1;
		// A drag past half a row steps the item. With rows 40, an offset of 25 becomes -15 and the
		// previous item becomes current.
		while (scrollingOffset > itemHeight / 2 && item > 0) {
			scrollingOffset -= itemHeight;
			item--;
		}
		while (scrollingOffset < -itemHeight / 2 && item < last) {
			scrollingOffset += itemHeight;
			item++;
		}
		// At the first or last row the offset is cleared, so the wheel cannot be dragged past
		// either end.
		if ((item == 0 && scrollingOffset > 0) || (item == last && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		setCurrentItem(item);
		invalidate();
	}
}
