/*
 * Shows a pull-to-refresh, paged list of the logged-in user's orders, filtered by the "type"
 * argument. The first load and every pull go through request(GET_ORDER_CODE). doInBackground
 * fetches one page for the current uid, type and page number. onSuccess feeds the page to the
 * adapter, sets an empty view when no orders are held, and ends the refresh. Tapping an order
 * opens a private chat or a user profile, depending on the order's status.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseFragment;
import com.landeren.qulove.activity.adapter.OrderAdapter;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.model.response.OrderListResponse;
import com.landeren.qulove.model.response.ResUser;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.model.response.UserOrderList;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;
import com.sd.core.utils.NToast;

import io.rong.imkit.RongIM;

public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Sole request code here; onSuccess and onFailure ignore any other.
     */
    private final int GET_ORDER_CODE = 5702;

    private View fragmentView;
    private PullToRefreshListView refreshlistview;
    private OrderAdapter mAdapter;
    /**
     * Page index for the next request. A pull down resets it to 0 and a pull up adds one. Each
     * successful response then overwrites it with the page number the server reports.
     */
    private int pageNo = 0;
    /**
     * Every request asks for 15 orders.
     */
    private int pageSize = 15;
    private String mUid;
    /**
     * Order type taken from the fragment arguments; it is sent with each request and picks the
     * empty-list message for "0", "1" or "2".
     */
    private String type;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.layout_listview, container, false);
        // The inflated view takes focus as soon as it is created.
        fragmentView.setFocusable(true);
        fragmentView.setFocusableInTouchMode(true);
        fragmentView.requestFocus();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // The fragment must be created with arguments, since getArguments() is read without a null
        // check.
        type = getArguments().getString("type");
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // The list starts with only pull-down refresh enabled.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setOnItemClickListener(this);
        mAdapter = new OrderAdapter(getActivity());
        refreshlistview.setAdapter(mAdapter);
        // When nobody is logged in, mUid stays null and is sent as-is.
        if (CommonUtils.isLogin()) {
            User user = CommonUtils.getUserInfo();
            mUid = user.getId();
        }
        // The dialog opened for the first load is closed in onSuccess or onFailure.
        LoadDialog.show(mContext);
        request(GET_ORDER_CODE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the list are one ahead of the adapter's indexes, so position 1 maps to
        // the first order.
        UserOrderList userOrderList = mAdapter.getDataSet().get(position - 1);
        // Statuses 0, 1 and 2 open a private chat with the other party: the order's ResUser, or its
        // User when the ResUser is the logged-in user; an order nobody has taken opens no chat. Any
        // other status opens a profile instead.
        if (userOrderList.getStatu() == 0 || userOrderList.getStatu() == 1 ||
                userOrderList.getStatu() == 2) { //进入私信界面
            ResUser taker = userOrderList.getResUser();
            if (RongIM.getInstance() != null && taker != null) {
                if (taker.getId().equals(CommonUtils.getUserInfo().getId())) {
                    RongIM.getInstance().startPrivateChat(getActivity(), userOrderList.getUser().getId(), userOrderList.getUser().getNickName());
                } else {
                    RongIM.getInstance().startPrivateChat(getActivity(), taker.getId(), taker.getNickname());
                }
            }
        } else { //进入个人主页
            // A profile is shown for the other party: the ResUser when someone else took the
            // order, otherwise the order's User. A profile of type 2 is never opened, and an order
            // with neither user set does nothing.
            if(userOrderList.getResUser() != null) {
                ResUser bean = userOrderList.getResUser();
                if(bean.getId().equals(CommonUtils.getUserInfo().getId())) {
                    User user = userOrderList.getUser();
                    if (user.getType() != 2) {
                        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                        intent.putExtra("targetUid", user.getId());
                        intent.putExtra("nickName", user.getNickName());
                        getActivity().startActivity(intent);
                    }
                } else {
                    if (bean.getType() != 2) {
                        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                        intent.putExtra("targetUid", bean.getId());
                        intent.putExtra("nickName", bean.getNickname());
                        getActivity().startActivity(intent);
                    }
                }
            } else {
                if(userOrderList.getUser() != null) {
                    User user = userOrderList.getUser();
                    if (user.getType() != 2) {
                        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                        intent.putExtra("targetUid", user.getId());
                        intent.putExtra("nickName", user.getNickName());
                        getActivity().startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starting again from page 0 reloads the list from the top.
        pageNo = 0;
        request(GET_ORDER_CODE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is asked for, and the server's reply then sets the final page number.
        pageNo++;
        request(GET_ORDER_CODE);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case GET_ORDER_CODE:
                return action.getUserOrderList(mUid, type, pageNo, pageSize);
            default:
                break;
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_ORDER_CODE:
                if (result != null) {
                    OrderListResponse res = (OrderListResponse) result;
                    if (res.isSuccess()) {
                        // The server's page number replaces the local one before the adapter sees
                        // it.
                        pageNo = res.getPageNo();
                        // checkeData receives the page number before the new orders are appended
                        // with addData.
                        mAdapter.checkeData(pageNo);
                        mAdapter.addData(res.getData().getUserOrderList());
                        mAdapter.notifyDataSetChanged();
                        // doPageInfo receives the list view once the adapter has been updated.
                        res.doPageInfo(refreshlistview);
                    } else {
                        NToast.shortToast(mContext,res.getResultMsg());
                    }
                }
                // This check also runs after a null or rejected result, so an empty list still
                // gets a message. Any other type leaves the description blank.
                if (mAdapter.getDataSet() == null || mAdapter.getDataSet().size() == 0) {
                    String desp = "";
                    if("0".equals(type)) {
                        desp = getString(R.string.empty_no_start_order);
                    }else if("1".equals(type)) {
                        desp = getString(R.string.empty_in_love_order);
                    }else if("2".equals(type)) {
                        desp = getString(R.string.empty_no_complete_order);
                    }
                    refreshlistview.setEmptyView(CommonUtils.getEmptyView(getActivity(), desp));
                }
                // The refresh indicator and the dialog are closed whatever the result was.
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
            case GET_ORDER_CODE:
                // On failure, the pull is ended and the dialog is closed, so the list can be
                // pulled again.
                refreshlistview.onRefreshComplete();
                LoadDialog.dismiss(mContext);
                break;
            default:
                break;
        }
    }
}
