/*
 * Shows one ranking list, its kind chosen by the "type" argument, inside a pull-to-refresh scroll
 * view that wraps a NoScrollerListView, and opens a user's detail screen on tap. Only type 1
 * fetches from onActivityCreated; other types wait for initViews. Each fetch runs through request
 * with REQ_GETRANKLIST: doInBackground asks action for page pageNo of that ranking. Then onSuccess
 * or onFailure sets pageNo, closes the refresh indicator and dismisses LoadDialog.
 */
package com.landeren.qulove.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseFragment;
import com.landeren.qulove.activity.adapter.RankItemAdapter;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.model.response.GetRankListResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;

/**
 * 说明:排行榜模块.
 */
public class RankFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private View fragmentView;
    private final int REQ_GETRANKLIST = 7182;
    private int pageNo = 0;
    /**
     * Ranking kind from the arguments, 1 when absent; it is passed to the adapter and to every
     * getRankList call.
     */
    private int type = 1;
    private NoScrollerListView listView;
    private RankItemAdapter adapter;
    /**
     * Sent unchanged with each getRankList call; nothing in this class reassigns it.
     */
    private String rankType = "3";
    /**
     * The refresh gestures belong to this scroll view, while item clicks are registered on the
     * inner listView instead.
     */
    private PullToRefreshScrollView refreshlistview;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.rank_layout, container, false);
        return fragmentView;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = getArguments().getInt("type", 1);
        adapter = new RankItemAdapter(mContext, type);
        refreshlistview = (PullToRefreshScrollView) getViewById(R.id.refreshlistview);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        listView = (NoScrollerListView) getViewById(R.id.datalistview);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Type 1 is the first tab, and RankActivity starts its loaded set at position 0, so it
        // never calls initViews for this fragment; without this load that tab would stay empty.
        if (type == 1) {
            LoadDialog.show(mContext);
            request(REQ_GETRANKLIST);
        }
    }

    @Override
    public void initViews() {
        LoadDialog.show(mContext);
        request(REQ_GETRANKLIST);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case REQ_GETRANKLIST:
                return action.getRankList(type, rankType, pageNo);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_GETRANKLIST:
                if (result != null) {
                    GetRankListResponse res = (GetRankListResponse) result;
                    if (res.isSuccess()) {
                        // The server's page number replaces the local counter before checkeData
                        // and the append, so the next pull-up asks for the page after it.
                        pageNo = res.getPageNo();
                        adapter.checkeData(pageNo);
                        adapter.addData(res.getData().getRankList());
                        adapter.notifyDataSetChanged();
                        res.doPageInfo(refreshlistview);
                    } else {
                        // Example: a pull-up from page 1 asked for page 2; an unsuccessful answer
                        // brings pageNo back to 1, and a pull-down at 0 stays at 0.
                        pageNo = Math.max(0, pageNo - 1);
                    }
                }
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
            case REQ_GETRANKLIST:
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
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The position is used as is, unlike the other screens' pull-to-refresh lists, which
        // subtract one, since the clicks come from listView directly.
        User bean = adapter.getItem(position);
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("targetUid", bean.getId());
        intent.putExtra("nickName", bean.getNickName());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down restarts from page 0 without showing LoadDialog; pull-up below steps forward
        // before asking.
        pageNo = 0;
        request(REQ_GETRANKLIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageNo++;
        request(REQ_GETRANKLIST);
    }
}
