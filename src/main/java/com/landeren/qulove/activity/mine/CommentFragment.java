/*
 * Shows paged evaluations of one kind, selected by the "type" argument. The first page is
 * requested once the host activity is created; pull-down reloads from page 0 and pull-up requests
 * the next page. A successful reply replaces the counter with the server's page number and appends
 * the rows. Failures step the counter back. When the adapter holds nothing, an empty view with a
 * type-specific text is shown.
 */
package com.landeren.qulove.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseFragment;
import com.landeren.qulove.activity.adapter.CommentAdapter;
import com.landeren.qulove.model.response.CommentResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;
import com.sd.core.utils.NToast;

/**
 * 
 * 评价
 * 
 */

public class CommentFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private CommentAdapter mAdapter;
	private PullToRefreshListView refreshlistview;
	private View fragmentView;
	// 请求码
	private final int GET_COMMENT_CODE = 0x1645;

	/**
	 * Read from the fragment arguments. It is passed unchanged to getEvaluateList, and "1" or "0"
	 * selects the empty-list text.
	 */
	private String type;
	private int pageNo = 0;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.layout_listview, container,
				false);
		fragmentView.setFocusable(true);
		fragmentView.setFocusableInTouchMode(true);
		fragmentView.requestFocus();
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs here, after the fragment view has been inflated, so getViewById can find
		// the list before the first request starts.
		initView();
	}

	private void initView() {
		// The fragment must be created with an arguments Bundle; a missing "type" entry only
		// leaves type null.
		type = getArguments().getString("type");
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setOnItemClickListener(this);
		mAdapter = new CommentAdapter(getActivity());
		refreshlistview.setAdapter(mAdapter);
		LoadDialog.show(mContext);
		request(GET_COMMENT_CODE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 0;
		request(GET_COMMENT_CODE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter moves ahead before the request; the reply then confirms that page or steps
		// it back.
		pageNo++;
		request(GET_COMMENT_CODE);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		switch (requestCode) {
		case GET_COMMENT_CODE:
			// Only the type and page number are sent; no page size is passed.
			return action.getEvaluateList(type, pageNo);
		default:
			return super.doInBackground(requestCode);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_COMMENT_CODE:
			if (result != null) {
				CommentResponse res = (CommentResponse) result;
				if (res.isSuccess()) {
					// The server's page number replaces the local counter, and the adapter
					// receives it before addData.
					pageNo = res.getPageNo();
					mAdapter.checkeData(pageNo);
					mAdapter.addData(res.getData().getEvaluateList());
					mAdapter.notifyDataSetChanged();
					res.doPageInfo(refreshlistview);
				}else{
					// An unsuccessful reply undoes the pull-up step, for example from 3 back to 2;
					// at page 0 it stays 0. The server's message is shown as a toast.
					pageNo = Math.max(0, pageNo - 1);
					NToast.shortToast(mContext, res.getResultMsg());
				}
			}
			if (mAdapter.getDataSet() == null
					|| mAdapter.getDataSet().size() == 0) {
				// Any type other than "1" or "0" leaves the empty-view text blank.
				String desp = "";
				if ("1".equals(type)) {
					desp = getString(R.string.empty_comment_to_other);
				} else if ("0".equals(type)) {
					desp = getString(R.string.empty_comment_from_other);
				}
				refreshlistview.setEmptyView(CommonUtils.getEmptyView(
						getActivity(), desp));
			}
			// Both the refresh indicator and the dialog stop here, whatever the reply was.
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
		case GET_COMMENT_CODE:
			// A pull-up that fails goes back to the page last shown, so the next one asks again.
			pageNo = Math.max(0, pageNo - 1);
			refreshlistview.onRefreshComplete();
			LoadDialog.dismiss(mContext);
			break;

		default:
			break;
		}
	}
}
