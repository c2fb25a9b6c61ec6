/*
 * Lists the live orders a user can grab and lets the user take or cancel one. Each step runs
 * through the base class's request(code): doInBackground maps the code to a call on action, and
 * the result comes back to onSuccess or onFailure, which update the list and close the loading
 * dialog. takeOrder and cancelOrder must store the chosen order in orderId and orderItem before
 * they call request, because doInBackground and the success dialog read those fields. The list
 * reloads on a TAKE_REFRESH_ACTION broadcast, on pull-down and after a successful cancel.
 */
package com.landeren.qulove.activity.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseFragment;
import com.landeren.qulove.activity.adapter.TakeAdapter;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.OrderItem;
import com.landeren.qulove.model.response.QueryLiveOrderResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;
import com.landeren.qulove.widget.sweetAlert.SweetAlertDialog;

import io.rong.imkit.RongIM;

/**
 * 抢单
 */
public class TakeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private View fragmentView;
	/**
	 * Request codes only need to differ from one another inside this class; they route each result
	 * back to the matching case in doInBackground, onSuccess and onFailure.
	 */
	private final int REQ_QUERYLIVEORDER = 7182;
	private final int REQ_TAKEORDER = 7189;
	private final int REQ_CANCELORDER = 7187;
	private TakeAdapter adapter;
	private PullToRefreshListView refreshlistview;
	private NoScrollerListView listView;
	/**
	 * Id of the order chosen last; it is shared by the take and cancel requests, so a second tap
	 * before the first request runs would replace it.
	 */
	private String orderId;
	private int pageNo = 0;

	private String uid;


	/**
	 * Any sender can make this screen reload its live orders by broadcasting this action while the
	 * receiver is registered (from onActivityCreated to onDestroy).
	 */
	public static final String TAKE_REFRESH_ACTION = "take.refresh.action";

	/** 广播 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String command = intent.getAction();
				if (TAKE_REFRESH_ACTION.equals(command)) {
					request(REQ_QUERYLIVEORDER);
				}
			}
		}
	};

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.layout_listview, container, false);
		return fragmentView;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new TakeAdapter(mContext, this);
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(adapter);
		// With no orders, the list shows a hint that sends the user to "赏金猎人" to post a bounty.
		refreshlistview.setEmptyView(CommonUtils.getEmptyView(mContext, "暂时没有订单，去\"赏金猎人\"发起悬赏吧！"));
		IntentFilter filter = new IntentFilter();
		filter.addAction(TAKE_REFRESH_ACTION);
		// Registered on the host activity, so onDestroy must unregister it from that same
		// activity.
		getActivity().registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void initViews() {
		request(REQ_QUERYLIVEORDER);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		Object object = null;
		// The user of each request is the one logged in when it runs.
		uid = CommonUtils.isLogin() ? CommonUtils.getUserInfo().getId() : null;
		switch (requestCode) {
			case REQ_QUERYLIVEORDER:
				// The query always asks for page 0, whatever pageNo holds.
				object = action.queryLiveOrder(uid, 0);
				break;
			case REQ_CANCELORDER:
				object = action.cancelOrder(uid, orderId);
				break;
			case REQ_TAKEORDER:
				object = action.takeOrder(uid, orderId);
				break;
			default:
				object = super.doInBackground(requestCode);
				break;
		}
		return object;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case REQ_TAKEORDER:
				if (result != null) {
					BaseResponse res = (BaseResponse) result;
					if (res.isSuccess()){
						// Only a successful take opens this dialog. Its confirm button opens a
						// RongIM private chat with the order's owner, using orderItem as set by
						// takeOrder.
						new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("恭喜你!").setContentText("抢单成功")
						.setConfirmText("开始恋爱").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								if (orderItem != null && RongIM.getInstance() != null) {
									RongIM.getInstance().startPrivateChat(getActivity(), orderItem.getUid(), orderItem.getUser().getNickName());
								}
							}
						}).show();
					}
				}
				// Dismissed whether or not the take succeeded, so the dialog opened in takeOrder
				// never stays up.
				LoadDialog.dismiss(mContext);
				break;
			case REQ_CANCELORDER:
				if (result != null) {
					BaseResponse res = (BaseResponse) result;
					if (res.isSuccess()){
						// The loading dialog is left open here; the chained REQ_QUERYLIVEORDER
						// success or failure dismisses it once the list has reloaded.
						request(REQ_QUERYLIVEORDER);
					} else {
						LoadDialog.dismiss(mContext);
					}
				} else {
					LoadDialog.dismiss(mContext);
				}
				break;
			case REQ_QUERYLIVEORDER:
				if (result != null) {
					QueryLiveOrderResponse res = (QueryLiveOrderResponse) result;
					if (res.isSuccess()){
						// The page number comes from the response rather than the request, and is
						// passed to the adapter before the new rows are appended.
						pageNo = res.getPageNo();
						adapter.checkeData(pageNo);
						adapter.addData(res.getData());
						adapter.notifyDataSetChanged();
						res.doPageInfo(refreshlistview);
					} 
				}
				// Runs even when the result is null or unsuccessful, so the pull-to-refresh
				// spinner always stops.
				refreshlistview.onRefreshComplete();
				LoadDialog.dismiss(mContext);
				break;
		}
	}

	/**
	 * Each case closes the loading dialog, and the list query also ends the refresh spinner, so a
	 * failed request leaves no spinner or dialog running.
	 */
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
			case REQ_CANCELORDER:
				LoadDialog.dismiss(mContext);
				break;
			case REQ_TAKEORDER:
				LoadDialog.dismiss(mContext);
				break;
			case REQ_QUERYLIVEORDER:
				refreshlistview.onRefreshComplete();
				LoadDialog.dismiss(mContext);
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down resets paging to the first page before reloading.
		pageNo = 0;
		request(REQ_QUERYLIVEORDER);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo += 1;
		request(REQ_QUERYLIVEORDER);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Stores the order, then shows the loading dialog and starts REQ_TAKEORDER. onSuccess or
	 * onFailure closes the dialog.
	 */
	public void takeOrder(OrderItem bean) {
		this.orderId = bean.getId();
		this.orderItem = bean;
		LoadDialog.show(mContext);
		request(REQ_TAKEORDER);
	}

	/**
	 * The full order chosen last. The take-success dialog reads its uid and user nickname to open
	 * the chat.
	 */
	private OrderItem orderItem;

	/**
	 * Same order of steps as takeOrder. A successful cancel reloads the list instead of showing a
	 * dialog.
	 */
	public void cancelOrder(OrderItem bean) {
		this.orderId = bean.getId();
		this.orderItem = bean;
		LoadDialog.show(mContext);
		request(REQ_CANCELORDER);
	}

}
