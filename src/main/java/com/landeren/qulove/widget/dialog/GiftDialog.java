/*
 * Bottom-anchored gift picker. On creation it fetches the gift list, splits it into pages of eight
 * and shows them in a ViewPager with a circle indicator. Each page's grid adapter is built the
 * first time that page is selected, and hashSet records which pages are done. Tapping a cell
 * stores the gift in bean. Send writes the quantity into bean, tags the clicked view with it and
 * passes that view to the listener set via setOnResultListener.
 */
package com.landeren.qulove.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.adapter.GiftItemAdapter;
import com.landeren.qulove.activity.adapter.ViewPagerAdapter;
import com.landeren.qulove.activity.mine.RechargeActivity;
import com.landeren.qulove.model.response.GetGiftItemsResponse;
import com.landeren.qulove.model.response.GiftItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollGridView;
import com.landeren.qulove.widget.autopager.CirclePageIndicator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.utils.NToast;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftDialog extends Dialog implements OnDataListener, ViewPager.OnPageChangeListener {

	private final int REQ_GETGIFTITEMS = 5001;

	/**
	 * One inflated page per eight gifts; each page's tag holds its slice of GiftItem objects,
	 * which onPageSelected reads back.
	 */
	private List<View> pageViews;
	private ViewPagerAdapter pagerAdapter;
	private GiftItemAdapter itemAdapter;
	/**
	 * Indexes of pages whose grid is already set up, so onPageSelected configures each page only
	 * once.
	 */
	private HashSet<Integer> hashSet;
	private Context mContext;
	private ImageView delete_img;
	private TextView edit_giftnum;
	private TextView tv_lovebi, tv_sendgift;
	private LinearLayout layout_recharge;
	private CirclePageIndicator indicator;
	private ViewPager giftViewPager;

	private User user;
	private GiftItem bean;// 选中的礼物

	/**
	 * Receives the send view, whose tag is the selected GiftItem with its quantity filled in.
	 */
	private android.view.View.OnClickListener onResultListener;
	private AsyncTaskManager mAsyncTaskManager;
	protected QuLoveAction action;
	private LayoutInflater mInflater;

	public GiftDialog(Context context) {
		super(context, R.style.transparent_dialog);
		mContext = context;
		hashSet = new HashSet<Integer>();
		pageViews = new CopyOnWriteArrayList<View>();
		action = new QuLoveAction(mContext);
		mAsyncTaskManager = AsyncTaskManager.getInstance(mContext);
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_gift);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
		window.setAttributes(lp);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置宽满屏

		delete_img = (ImageView) findViewById(R.id.delete_img);
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = edit_giftnum.getText().toString();
				int n = Integer.parseInt(num);
				if (TextUtils.isEmpty(num) || n <= 0) {
					NToast.shortToast(mContext, "礼物数量必须大于零！");
				} else {
					// Only counts above 1 are reduced, so 3 becomes 2 and 1 stays 1.
					if (n > 1) {
						n -= 1;
						edit_giftnum.setText("" + n);
					}
				}
			}
		});

		edit_giftnum = (TextView) findViewById(R.id.edit_giftnum);
		edit_giftnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the number plays a pulse animation and raises the count by one, so 1
				// becomes 2.
				animatorEdt(v);
				String num = edit_giftnum.getText().toString();
				int n = Integer.parseInt(num);
				n += 1;
				edit_giftnum.setText("" + n);
			}
		});
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		giftViewPager = (ViewPager) findViewById(R.id.giftViewPager);
		// The dialog registers with the indicator rather than the pager, so page selections reach
		// onPageSelected through the indicator.
		indicator.setOnPageChangeListener(this);

		tv_lovebi = (TextView) findViewById(R.id.tv_lovebi);
		// The initial balance comes from the stored user info; setUser can overwrite it later.
		tv_lovebi.setText("余额：" + CommonUtils.getUserInfo().getLovebi());

		layout_recharge = (LinearLayout) findViewById(R.id.layout_recharge);
		layout_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, RechargeActivity.class);
				// This opens the recharge screen without closing the dialog.
				mContext.startActivity(intent);
			}
		});

		tv_sendgift = (TextView) findViewById(R.id.tv_sendgift);
		tv_sendgift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = edit_giftnum.getText().toString();
				if (TextUtils.isEmpty(num) || Integer.parseInt(num) <= 0) {
					NToast.shortToast(mContext, "礼物数量必须大于零！");
				} else {
					if (bean == null) {
						NToast.shortToast(mContext, "请选择礼物！");
					} else {
						// If no result listener is set, a valid send does nothing.
						if (onResultListener != null) {
							// The quantity is written into the shared selected GiftItem, which is
							// the same object the listener reads from the view tag.
							bean.setQuantity(Integer.parseInt(num));
							v.setTag(bean);
							onResultListener.onClick(v);
						}
					}
				}

			}
		});

		// The gift list is requested each time onCreate runs, and the pages are built when
		// onSuccess receives the result.
		mAsyncTaskManager.request(REQ_GETGIFTITEMS, this);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		Object obj = null;
		switch (requestCode) {
		case REQ_GETGIFTITEMS:
			obj = action.getGiftItems();
			break;

		default:
			break;
		}
		return obj;
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		return false;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQ_GETGIFTITEMS:
			if (result != null) {
				GetGiftItemsResponse res = (GetGiftItemsResponse) result;
				if (res.isSuccess()) {
					Double giftCount = new Double(res.getData().size());
					Double per = new Double(8);
					// The page count is the ceiling of gifts / 8: 17 gifts give ceil(2.125) = 3
					// pages, 16 gifts give 2, and 0 gifts give 0.
					int pageCount = (int) (Math.ceil(giftCount / per));

					if (pageCount > 0) {
						for (int i = 0; i < pageCount; i++) {
							View item_view = mInflater.inflate(R.layout.layout_dialog_gift_item, null);

							// Page i covers indexes i*8 to i*8+7, and the bound check keeps the
							// last page short; with 17 gifts, page 2 holds only index 16.
							int end = (i + 1) * 8;
							List<GiftItem> data = new CopyOnWriteArrayList<GiftItem>();
							for (int j = i * 8; j < end; j++) {
								if (j < res.getData().size()) {
									data.add(res.getData().get(j));
								}
							}
							item_view.setTag(data);
							pageViews.add(item_view);
						}
					}
					// The adapter and indicator are attached even when there are no pages.
					pagerAdapter = new ViewPagerAdapter(pageViews);
					giftViewPager.setAdapter(pagerAdapter);
					indicator.setViewPager(giftViewPager);
					// Page 0 is selected by hand to build its grid, because showing the first page
					// does not fire a page-change event.
					if (pageViews != null && pageViews.size() > 0) {
						onPageSelected(0);
					}
				}
			}
			LoadDialog.dismiss(mContext);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		switch (requestCode) {
		case REQ_GETGIFTITEMS:
			LoadDialog.dismiss(mContext);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		View view = pageViews.get(index);
		// Later visits to a page reuse the adapter already set on its grid.
		if (!hashSet.contains(index)) {
			NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.refreshlistview);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

					GiftItemAdapter adapter = (GiftItemAdapter) parent.getAdapter();
					// bean holds a single gift across all pages. Choosing a gift on another page
					// replaces it, but each page's adapter marks only its own position.
					bean = adapter.getItem(position);
					adapter.setCurposition(position);
					adapter.notifyDataSetChanged();
				}
			});

			// itemAdapter points at the most recently built page's adapter. Clicks use
			// parent.getAdapter() so they reach the right page.
			itemAdapter = new GiftItemAdapter(mContext);
			gridView.setAdapter(itemAdapter);
			List<GiftItem> data = (CopyOnWriteArrayList<GiftItem>) view.getTag();
			itemAdapter.setDataSet(data);
			itemAdapter.notifyDataSetChanged();
			hashSet.add(index);

		}
	}

	public View.OnClickListener getOnResultListener() {
		return onResultListener;
	}

	public void setOnResultListener(View.OnClickListener onResultListener) {
		this.onResultListener = onResultListener;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		// tv_lovebi is null until onCreate runs. A user set before then only updates the field,
		// and onCreate shows the stored-user balance instead.
		if (user != null && tv_lovebi != null) {
			tv_lovebi.setText("余额：" + user.getLovebi());
		}
	}

	private void animatorEdt(View v) {
		AnimatorSet animatorSet = new AnimatorSet();
		// The view's width scales 0.8 → 1.05 → 0.8 over one second, repeated once, so two seconds
		// in all.
		ObjectAnimator scaleAnimator=ObjectAnimator.ofFloat(v, "scaleX", 0.8f,1.05f,0.8f);
		scaleAnimator.setRepeatCount(1);
		scaleAnimator.setDuration(1000);
	    animatorSet.setInterpolator(new LinearInterpolator());
	    animatorSet.play(scaleAnimator);
	    animatorSet.start();
	}

}
