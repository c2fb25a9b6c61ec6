/*
 * Shows a paged list of rewards for one article, whose id arrives as the "aid" intent extra.
 * initView opens a loading dialog and sends the first request. doInBackground asks for the page
 * held in pageNo. On success, onSuccess adopts the page number the server returns, passes it to
 * checkeData and appends the rows. Pull-down sets pageNo to 0 and pull-up raises it by one before
 * each request, and failures step it back.
 */
package com.landeren.qulove.activity.square;

import android.os.Bundle;
import android.widget.ScrollView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.RewardAdapter;
import com.landeren.qulove.model.response.GetRewardListResponse;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.utils.NToast;

/**
 * 打赏
 */
public class RewardActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	
	/**
	 * Request key matched in doInBackground, onSuccess and onFailure; it only has to be unique
	 * among this activity's requests.
	 */
	private final int REQ_GETREWARDLIST = 9017;
	
	private RewardAdapter rewardAdapter;
	private String aid;
	private NoScrollerListView listview;
	private PullToRefreshScrollView refreshlistview;
	/**
	 * Page sent with the next request. Example: page 2 is shown, a pull-up makes it 3, and a
	 * failure puts it back to 2.
	 */
	private int pageNo = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_reward_layout);
		aid = getIntent().getStringExtra("aid");
		setTitle("打赏排行");
		initView();
	}
	
	private void initView(){
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setOnRefreshListener(this);
		
		rewardAdapter = new RewardAdapter(mContext);
		listview = getViewById(R.id.listview);
		listview.setAdapter(rewardAdapter);
		
		/** 请求数据 **/
		LoadDialog.show(mContext);
		request(REQ_GETREWARDLIST);
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		switch (requestCode) {
			case REQ_GETREWARDLIST:
				// Reads aid and pageNo when the request runs, so both must be set before request()
				// is called.
				return action.getRewardList(aid, pageNo);
		}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case REQ_GETREWARDLIST:
				if (result != null) {
					GetRewardListResponse res = (GetRewardListResponse)result;
					if(res.isSuccess()){
						// The server's page number replaces the local guess, so the next pull-up
						// counts on from the page really received.
						pageNo = res.getPageNo();
						rewardAdapter.checkeData(pageNo);
						rewardAdapter.addData(res.getData().getRewardList());
						rewardAdapter.notifyDataSetChanged();
						res.doPageInfo(refreshlistview);
					}else{
						// A rejected answer is undone like a failure. Math.max keeps a failed
						// first load at page 0 instead of -1.
						pageNo = Math.max(0, pageNo - 1);
						NToast.shortToast(mContext, res.getResultMsg());
					}
				}
				// Also runs when result is null, so the spinner and dialog always close.
				refreshlistview.onRefreshComplete();
				LoadDialog.dismiss(mContext);
				break;
		
			default:
				break;
		}
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
			case REQ_GETREWARDLIST:
				// A pull-up that fails goes back to the page last shown, so the next one asks again.
				pageNo = Math.max(0, pageNo - 1);
				LoadDialog.dismiss(mContext);
				refreshlistview.onRefreshComplete();
				break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		 // A pull-down starts over from the first page, and checkeData then receives the page the
		 // server returns.
		 pageNo = 0;
		 request(REQ_GETREWARDLIST);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Raised before the request is sent; onFailure and the rejected branch of onSuccess lower
		// it again.
		pageNo += 1;
		request(REQ_GETREWARDLIST);
	}
}
