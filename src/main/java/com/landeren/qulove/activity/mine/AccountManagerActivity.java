/*
 * Lists the logged-in user's saved payout accounts and lets the user pick one to return to the
 * caller. The list is fetched on open, on pull-down, and after AddAccountActivity reports success.
 * Each fetch goes through request(code): doInBackground produces the response, and onSuccess or
 * onFailure handles it under the same code. A card number passed in as "cardno" marks the matching
 * row as selected. Tapping a row briefly shows the selection, then finishes with that row's card
 * number, id and type.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.AccountManagerAdapter;
import com.landeren.qulove.model.response.AccountListResponse;
import com.landeren.qulove.model.response.AccountModel;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

/**
 * @ClassName AccountManagerActivity
 * @Description 账号管理
 *
 */
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView refreshlistview;
    private AccountManagerAdapter mAdapter;
    private final int REQUEST_CODE = 1001;
    private final int GET_ACCOUNT_LIST = 6602;
    /**
     * mUid stays null when no user is logged in and is sent that way; mCardNo is the card to
     * preselect and may be null.
     */
    private String mUid,mCardNo;
    private QuLoveAction action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_account_manager_layout);
        action = new QuLoveAction(mContext);
        initView();
    }

    private void initView() {
        tv_title.setText(getString(R.string.account_manager));
        setBtnRight(getString(R.string.title_add));
        btn_right.setOnClickListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        // Only pull-down is enabled, so onPullUpToRefresh is not reached.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        mAdapter = new AccountManagerAdapter(this);
        refreshlistview.setAdapter(mAdapter);
        mCardNo = getIntent().getStringExtra("cardno");
        if (CommonUtils.isLogin()) {
            User user = CommonUtils.getUserInfo();
            mUid = user.getId();
        }
        LoadDialog.show(this);
        // The first fetch shows the load dialog, but pull-down fetches do not and rely on the
        // list's own header. Both the dialog and the pull animation are closed in onSuccess or
        // onFailure.
        request(GET_ACCOUNT_LIST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_right:
                Intent intent = new Intent(this,AddAccountActivity.class);
                startActivityForResult(intent,REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE://添加账号返回
                // Only a successful add reloads the list; a cancelled add leaves the list as it
                // is.
                if(resultCode == RESULT_OK){//添加成功
                    LoadDialog.show(this);
                    request(GET_ACCOUNT_LIST);
                }
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case GET_ACCOUNT_LIST:
                return action.getAccountList(mUid);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_ACCOUNT_LIST:
                LoadDialog.dismiss(mContext);

                if(result!=null){
                    AccountListResponse res = (AccountListResponse) result;
                    if(res.isSuccess()){
                        // The adapter is cleared only when a fresh list arrives, so a failed or
                        // unsuccessful response keeps the previous rows.
                        mAdapter.removeAll();
                        mAdapter.addData(res.getData());
                        // The first account whose card number equals mCardNo is selected; for
                        // example, with cards A, B, C and mCardNo B, index 1 is selected. With no
                        // match, the selection stays as the adapter had it.
                        if(!TextUtils.isEmpty(mCardNo)){
                            for(int i=0;i<res.getData().size();i++){
                                if(mCardNo.equals(res.getData().get(i).getCardno())){
                                    mAdapter.setSeclection(i);
                                    break;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The empty view is set whenever no rows remain after a response, including when
                // the first fetch returned nothing usable.
                if (mAdapter.getDataSet() == null || mAdapter.getDataSet().size()==0) {
                    refreshlistview.setEmptyView(CommonUtils.getEmptyView(this, getString(R.string.empty_accountmanager)));
                }
                refreshlistview.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_ACCOUNT_LIST:
                LoadDialog.dismiss(mContext);
                refreshlistview.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions are one ahead of adapter indices, so a tap on position 1 selects and
        // returns item 0.
        mAdapter.setSeclection(position-1);
        mAdapter.notifyDataSetChanged();

        final AccountModel bean = mAdapter.getDataSet().get(position-1);
        // The 200 ms delay keeps the updated selection on screen before the result is set and the
        // activity finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("cardno",bean.getCardno());
                intent.putExtra("id",bean.getId());
                intent.putExtra("type",bean.getType());
                setResult(RESULT_OK,intent);
                finish();
            }
        },200);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down refetches the list without the load dialog.
        request(GET_ACCOUNT_LIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
