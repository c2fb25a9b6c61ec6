/*
 * Searches users by name and pages the results into a pull-to-refresh list; tapping a result opens
 * that user's detail screen once the user is logged in. The right-hand text button does two jobs:
 * while the box is empty it reads cancel and closes the screen, and otherwise it reads search and
 * starts from page 0. The text watcher copies non-empty input into userParam, which doInBackground
 * sends to getUserList with pageNo. onSuccess and onFailure set pageNo, end the refresh and
 * dismiss LoadDialog, and a successful search with no rows shows an empty view naming the query.
 */
package com.landeren.qulove.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.SearchAdapter;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.UserParam;
import com.landeren.qulove.model.response.GetUserListResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.ClearEditText;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;
import com.sd.core.utils.NToast;

/**
 * 说明:搜索好友模块.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ClearEditText edit_search;
    private TextView tv_right;
    private SearchAdapter adapter;
    private PullToRefreshListView refreshlistview;
    private int pageNo = 0;
    /**
     * Holds the search name sent with every request; only the text watcher writes it, and only
     * when the input is non-empty.
     */
    private UserParam userParam;
    private final int REQ_GETUSERLIST = 5003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_layout);
        setHeadVisibility(View.GONE);
        initView();
    }

    private void initView() {
        userParam = new UserParam();
        tv_right = (TextView) getViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        edit_search = (ClearEditText) getViewById(R.id.edit_search);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            // 执行输入时的动作
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label set here is the state onClick reads, so these two strings must
                // match the one compared there.
                if (TextUtils.isEmpty(s)) {
                    tv_right.setText("取消");
                } else {
                    userParam.setName(String.valueOf(s));
                    tv_right.setText("搜索");
                }
            }
        });

        adapter = new SearchAdapter(mContext);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setAdapter(adapter);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case REQ_GETUSERLIST:
                return action.getUserList(userParam, pageNo);
            default:
                // Any other request code yields null here, and onSuccess ignores it because it
                // only handles REQ_GETUSERLIST.
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_GETUSERLIST:
                if (result != null) {
                    GetUserListResponse res = (GetUserListResponse) result;
                    if (res.isSuccess()) {
                        // Example: a pull-up from page 0 requests page 1; a successful answer sets
                        // pageNo from the response before checkeData and the append.
                        pageNo = res.getPageNo();
                        adapter.checkeData(pageNo);
                        adapter.addData(res.getData().getUserList());
                        adapter.notifyDataSetChanged();
                        res.doPageInfo(refreshlistview);
                        // The empty view is set only after a successful response leaves the
                        // adapter empty, and its text includes the name that was searched.
                        if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
                            refreshlistview.setEmptyView(CommonUtils.getEmptyView(mContext,
                                    "没有搜索到”" + userParam.getName() + "“相关结果哦~~"));
                        }
                    } else {
                        // An unsuccessful answer rolls back a pull-up the same way a failure does:
                        // pageNo 1 returns to 0.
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
            case REQ_GETUSERLIST:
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                String txt = tv_right.getText().toString();
                // The label decides the action: cancel finishes the activity, while search goes on
                // to the name check.
                if ("取消".equals(txt)) {
                    SearchActivity.this.finish();
                } else {
                    // A name that was never set blocks the search with a toast and sends no
                    // request.
                    if (TextUtils.isEmpty(userParam.getName())) {
                        NToast.shortToast(mContext, "请输入搜索内容！");
                        return;
                    }
                    // A new search starts at page 0 and shows LoadDialog, which either callback
                    // dismisses.
                    pageNo = 0;
                    LoadDialog.show(mContext);
                    request(REQ_GETUSERLIST);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (CommonUtils.isLogin()) {
            // The position is shifted by one before the lookup, so row 1 opens adapter item 0;
            // without a login no item is read and LoginActivity opens instead.
            User bean = adapter.getItem(position - 1);
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("targetUid", bean.getId());
            intent.putExtra("nickName", bean.getNickName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a name, the pull indicator is closed right here, since no request is sent whose
        // callback would close it.
        if (TextUtils.isEmpty(userParam.getName())) {
            NToast.shortToast(mContext, "请输入搜索内容！");
            refreshlistview.onRefreshComplete();
        } else {
            pageNo = 0;
            request(REQ_GETUSERLIST);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up steps to the next page with the current name; both callbacks step back on a
        // failed or unsuccessful answer.
        pageNo++;
        request(REQ_GETUSERLIST);
    }
}
