/*
 * Lists the logged-in user's service templates under a header divider and keeps that list in step
 * with edits. The title-bar button opens AddServiceActivity and tapping a row opens
 * ServiceEditActivity, both for a result; a RESULT_OK return or a pull-down refetches the whole
 * list. Long-pressing a deletable row asks for confirmation and sends a delete, and a successful
 * delete drops that row locally instead of refetching. Each request code picks the matching branch
 * in doInBackground, onSuccess and onFailure, and the fields mServiceId and mDelPosition carry the
 * chosen row from the long-press into those callbacks.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.ServiceItemAdater;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.ServiceListResponse;
import com.landeren.qulove.model.response.ServiceModel;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.alertView.MessgeDialog;
import com.landeren.qulove.widget.alertView.OnAlertItemClickListener;
import com.landeren.qulove.widget.alertView.OnDismissListener;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.utils.NToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:服务模板管理
 */

public class ServiceItemActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{

    private PullToRefreshScrollView refreshcrollview;
    private NoScrollerListView noscroll_listview;
    private ServiceItemAdater mAdapter;
    private String mUid;
    /**
     * Request codes passed to request() and switched on in doInBackground, onSuccess and
     * onFailure; REQUEST_CODE and REQUEST_EDIT_CODE below are separate activity-result codes for
     * the add and edit screens.
     */
    private final int GET_SERVICE_LIST=6600;
    private final int DELETE_SERVICE=6601;
    private String mServiceId;
    private final int REQUEST_CODE=1001;
    private final int REQUEST_EDIT_CODE=1002;
    /**
     * Rows as last loaded; long-press and delete index into this list, while row taps read the
     * adapter's own data set.
     */
    private List<ServiceModel> mListData=new ArrayList<>();
    /**
     * List position (header included) of the row confirmed for deletion; set only when the
     * dialog's delete is chosen and used as mDelPosition - 1 on success.
     */
    private int mDelPosition=-1;
    private MessgeDialog messgeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_layout);

        initView();
    }

    private void initView() {
        tv_title.setText(getString(R.string.mine_service));
        setBtnRight(getString(R.string.title_add));
        btn_right.setOnClickListener(this);
        //下拉
        refreshcrollview= (PullToRefreshScrollView) getViewById(R.id.refreshcrollview);
        // Only pull-down refresh is enabled, so onPullUpToRefresh has nothing to do.
        refreshcrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshcrollview.setOnRefreshListener(this);

        noscroll_listview= (NoScrollerListView) getViewById(R.id.noscroll_listview);
        noscroll_listview.setOnItemClickListener(this);
        noscroll_listview.setOnItemLongClickListener(this);
        mAdapter=new ServiceItemAdater(this);
        //listview上方添加分割线
        View splitView=LayoutInflater.from(this).inflate(R.layout.split_view,null);
        // The divider is added as a header before setAdapter, which puts it at list position 0 and
        // shifts every data row to position index + 1.
        noscroll_listview.addHeaderView(splitView);
        noscroll_listview.setAdapter(mAdapter);
        // The uid extra is stored here, but doInBackground replaces mUid with the logged-in user's
        // id before each list fetch.
        mUid=getIntent().getStringExtra("uid");
        LoadDialog.show(this);
        request(GET_SERVICE_LIST);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_right:
                //添加服务模板
                Intent intent=new Intent(this,AddServiceActivity.class);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add and edit screens lead to a full refetch, and only when they finish with
        // RESULT_OK; a cancel leaves the list as it is.
        switch (requestCode){
            case REQUEST_CODE:
                //刷新listview
                if(resultCode==RESULT_OK){
                    LoadDialog.show(this);
                    request(GET_SERVICE_LIST);
                }
                break;
            case REQUEST_EDIT_CODE:
                //刷新listview
                if(resultCode==RESULT_OK){
                    LoadDialog.show(this);
                    request(GET_SERVICE_LIST);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode){
            case GET_SERVICE_LIST:
                mUid=CommonUtils.getUserInfo().getId();
                return action.getUserServiceList(mUid);
            case DELETE_SERVICE:
                // mServiceId holds the id from the last long-press on a deletable row.
                return action.deleteServiceItem(mServiceId);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode){
            case GET_SERVICE_LIST:
                LoadDialog.dismiss(mContext);
                if(result!=null){
                    ServiceListResponse res= (ServiceListResponse) result;
                    if(res.isSuccess()){
                        mListData= res.getData();
                        // The adapter's data is cleared and replaced rather than appended, so a
                        // refresh never duplicates rows.
                        mAdapter.removeAll();
                        mAdapter.setDataSet(mListData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Runs whether or not the response reported success, so the pull-down indicator
                // stops once a list response arrives; onFailure does the same.
                refreshcrollview.onRefreshComplete();
                break;
            case DELETE_SERVICE:
                LoadDialog.dismiss(mContext);
                if(result!=null){
                    BaseResponse res= (BaseResponse) result;
                    if(res.isSuccess()){
                        NToast.shortToast(this,"删除成功");
                        // Header offset: a confirmed long-press on list position 3 removes index
                        // 2. The adapter gets the same list back, so no refetch is needed.
                        mListData.remove(mDelPosition-1);
                        mAdapter.setDataSet(mListData);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        NToast.shortToast(this,"删除失败");
                    }
                }
                break;
            default:
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode){
            case GET_SERVICE_LIST:
                LoadDialog.dismiss(mContext);
                refreshcrollview.onRefreshComplete();
                break;
            // This branch only closes the loading dialog; the row stays in the list.
            case DELETE_SERVICE:
                LoadDialog.dismiss(mContext);
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // No loading dialog here; the pull-to-refresh header shows progress until
        // onRefreshComplete.
        request(GET_SERVICE_LIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //分割线头部不对应数据
        if(position<1){
            return;
        }
        // Position 1 is the first data row, index 0 of the adapter's data set.
        ServiceModel model= mAdapter.getDataSet().get(position-1);
        // Rows with type 0 are not editable; tapping them does nothing.
        if(model.getType()!=0){
            //编辑可删除的服务信息
            Intent intent=new Intent(this,ServiceEditActivity.class);
            intent.putExtra("ServiceModel",model);

            startActivityForResult(intent,REQUEST_EDIT_CODE);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int mPosition, long id) {
        //分割线头部不对应数据
        if(mPosition<1){
            return false;
        }
        final ServiceModel model= mListData.get(mPosition-1);
        // mServiceId is taken at once, before the user confirms; a cancelled dialog leaves it set
        // until the next long-press.
        mServiceId=model.getId();
        //删除可删除的服务信息
        if(model.getType()!=0){
            messgeDialog = new MessgeDialog(this, "您确定要删除该服务吗?", new OnAlertItemClickListener() {
                @Override
                public void onItemClick(Object obj, int position) {
                    // Only dialog item 0 starts the delete; any other choice or a dismissal sends
                    // nothing.
                    if(position==0){
                        mDelPosition=mPosition;
                        LoadDialog.show(ServiceItemActivity.this);
                        request(DELETE_SERVICE);
                    }
                }
            });
            messgeDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object obj) {

                }
            });
            messgeDialog.setCancelable(true);
            messgeDialog.show();
        }
        // Returning true consumes the long-press, even on a type-0 row where no dialog opens, so
        // it is not also handled as a tap.
        return true;
    }
}
