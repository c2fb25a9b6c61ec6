/*
 * Shows a paged, pull-to-refresh list of gifts for the user whose id arrives in the "uid" intent
 * extra. pageNo drives each REQ_GETGIFTLIST request. Opening the screen and pulling down ask for
 * page 0, and pulling up asks for the next page. A successful response sets pageNo from the
 * response before the adapter receives the page, and a failure steps it back one page, never below
 * 0.
 */
package com.landeren.qulove.activity.chat;

import android.os.Bundle;
import android.widget.ScrollView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.GiftListAdapter;
import com.landeren.qulove.model.response.GetGiftListResponse;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.utils.NToast;

public class GiftListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
	private final int REQ_GETGIFTLIST = 4003;
	private PullToRefreshScrollView refreshlistview;
	private GiftListAdapter adapter;
	private NoScrollerListView listview;

	private String uid;
	/**
	 * Index of the page the next request asks for; 0 is the first page.
	 */
	private int pageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_reward_layout);
		uid = getIntent().getStringExtra("uid");
		setTitle("礼物列表");
		initView();
	}

	private void initView()
	{
		refreshlistview = (PullToRefreshScrollView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnRefreshListener(this);
		adapter = new GiftListAdapter(mContext);
		listview = (NoScrollerListView) getViewById(R.id.listview);
		listview.setAdapter(adapter);
		LoadDialog.show(mContext);
		// This dialog is dismissed by whichever of onSuccess or onFailure handles the result.
		request(REQ_GETGIFTLIST);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception
	{
		Object obj;
		switch (requestCode)
		{
		case REQ_GETGIFTLIST:
			obj = action.getGiftList(uid, pageNo);
			break;
		default:
			obj = super.doInBackground(requestCode);
			break;
		}
		return obj;
	}

	@Override
	public void onSuccess(int requestCode, Object result)
	{
		switch (requestCode)
		{
		case REQ_GETGIFTLIST:
			if (result != null)
			{
				GetGiftListResponse res = (GetGiftListResponse) result;
				if (res.isSuccess())
				{
					// The page number is taken from the response and passed to the adapter before
					// the page's gifts are added.
					pageNo = res.getPageNo();
					adapter.checkeData(pageNo);
					adapter.addData(res.getData().getGiftList());
					adapter.notifyDataSetChanged();
					res.doPageInfo(refreshlistview);
				}
				else
				{
					// An error response is handled like a failure. For example, a pull-up from
					// page 2 to 3 that gets an error leaves pageNo at 2.
					pageNo = Math.max(0, pageNo - 1);
					NToast.shortToast(mContext, res.getResultMsg());
				}
			}
			// Runs even when result is null, so the pull indicator and the dialog always end.
			refreshlistview.onRefreshComplete();
			LoadDialog.dismiss(mContext);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result)
	{
		super.onFailure(requestCode, state, result);
		switch (requestCode)
		{
		case REQ_GETGIFTLIST:
			// A pull-up that fails goes back to the page last shown, so the next one asks again.
			pageNo = Math.max(0, pageNo - 1);
			LoadDialog.dismiss(mContext);
			refreshlistview.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		pageNo = 0;
		request(REQ_GETGIFTLIST);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Incremented before the request; onFailure or an error response undoes the step.
		pageNo++;
		request(REQ_GETGIFTLIST);
	}

}
