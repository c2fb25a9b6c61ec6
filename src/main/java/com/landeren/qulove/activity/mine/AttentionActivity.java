/*
 * Shows a paged list of users followed by the logged-in user. The first page loads on create,
 * pull-down reloads from page 0, and pull-up asks for the next page. onSuccess adopts the page
 * number the server reports and appends that page to the adapter. onFailure, or an unsuccessful
 * reply, steps the counter back. Tapping a row opens that user's detail screen.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.AttentionAdapter;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.model.response.AttentionListResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

/**
 * 我的关注
 * 
 */

public class AttentionActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private AttentionAdapter mAdapter;
	private PullToRefreshListView refreshlistview;
	
	private QuLoveAction action;
	/**
	 * Page counter shared by the pull handlers and the request. It starts at 0 and is replaced by
	 * the server's page number after each successful reply.
	 */
	private int pageNo = 0;
	private int pageSize = 15;
	// 请求码
	private final int GET_ATTENTION_CODE = 0x1195;
	private String mUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);
		initView();
		LoadDialog.show(this);
		request(GET_ATTENTION_CODE);
	}

	private void initView() {
		action = new QuLoveAction(mContext);
		tv_title.setText(getString(R.string.mine_attention));
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		// Starts with only pull-down refresh offered.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setOnItemClickListener(this);
		mAdapter = new AttentionAdapter(this);
		refreshlistview.setAdapter(mAdapter);
		// mUid stays null when nobody is logged in, and that null is what getAttentionList
		// receives.
		if (CommonUtils.isLogin()) {
			User user = CommonUtils.getUserInfo();
			mUid = user.getId();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 0;
		request(GET_ATTENTION_CODE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter moves ahead before the request; the reply then either confirms that page or
		// steps it back.
		pageNo++;
		request(GET_ATTENTION_CODE);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		switch (requestCode) {
		case GET_ATTENTION_CODE:
			return action.getAttentionList(mUid, pageNo, pageSize);
		default:
			return super.doInBackground(requestCode);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_ATTENTION_CODE:
			if (result != null) {
				AttentionListResponse res = (AttentionListResponse) result;
				if (res.isSuccess()) {
					// The server's page number is taken over the local counter, and the adapter
					// receives it before addData.
					pageNo = res.getPageNo();
					mAdapter.checkeData(pageNo);
					mAdapter.addData(res.getData().getAttentionList());
					mAdapter.notifyDataSetChanged();
					res.doPageInfo(refreshlistview);
				} else {
					// An unsuccessful reply undoes the pull-up step, for example from 2 back to 1;
					// at page 0, Math.max keeps it at 0.
					pageNo = Math.max(0, pageNo - 1);
				}
			}
			// This check runs after every reply, successful or not, so a first load that returns
			// no rows shows the empty text.
			if (mAdapter.getDataSet() == null
					|| mAdapter.getDataSet().size() == 0) {
				refreshlistview.setEmptyView(CommonUtils.getEmptyView(this,
						getString(R.string.empty_attention)));
			}
			// Stopping both the refresh indicator and the dialog here covers the initial load and
			// the pull refreshes alike.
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
		case GET_ATTENTION_CODE:
			// A pull-up that fails goes back to the page last shown, so the next one asks again.
			pageNo = Math.max(0, pageNo - 1);
			refreshlistview.onRefreshComplete();
			LoadDialog.dismiss(mContext);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		User bean = mAdapter.getItem(position - 1);// 减1跳过列表头部
		Intent intent = new Intent(mContext, UserDetailActivity.class);
		// UserDetailActivity receives the followed user's id and nickname as extras.
		intent.putExtra("targetUid", bean.getId());
		intent.putExtra("nickName", bean.getNickName());
		startActivity(intent);
	}
}
