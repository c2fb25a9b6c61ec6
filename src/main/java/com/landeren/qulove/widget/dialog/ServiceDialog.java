/*
 * Builds a service-package picker inside a caller-supplied LinearLayout instead of a window, so
 * show and dismiss only toggle that layout's visibility. The constructor runs onCreate, which
 * replaces the layout's children, wires the grid, balance, recharge and start views, then starts
 * an async load. The loaded list arrives through doInBackground and onSuccess on this same object.
 * Tapping a grid item stores the chosen ServiceModel, which the start button hands to the listener
 * set with setOnStartListener.
 */
package com.landeren.qulove.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.adapter.ServiceItemAdapter;
import com.landeren.qulove.activity.mine.RechargeActivity;
import com.landeren.qulove.model.response.ServiceListResponse;
import com.landeren.qulove.model.response.ServiceModel;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollGridView;
import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.utils.NToast;

public class ServiceDialog implements OnDataListener {

    /**
     * Request code that ties the async request in onCreate to the matching branches in
     * doInBackground, onSuccess and onFailure.
     */
    private final int REQ_GETSERVICELIST = 5601;
    private Context mContext;
    private LinearLayout layout_pay;
    private NoScrollGridView refreshlistview;
    private ServiceItemAdapter itemAdapter;
    private View.OnClickListener onStartListener;
    private Button btn_start;

    private String targetUid;
    /**
     * Stays null until a grid item is tapped; the start button refuses to proceed while it is
     * null.
     */
    private ServiceModel model;
    private LinearLayout layout_recharge;
    private TextView tv_lovebi;
    private User user;

    protected QuLoveAction action;
    private AsyncTaskManager mAsyncTaskManager;

    public ServiceDialog(Context context, String targetUid, LinearLayout layout_pay) {
        mContext = context;
        this.layout_pay = layout_pay;
        this.targetUid = targetUid;
        action = new QuLoveAction(mContext);
        mAsyncTaskManager = AsyncTaskManager.getInstance(mContext);
        onCreate();
    }

    protected void onCreate() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_service, null);
        // Clears whatever the container held before, so building a second ServiceDialog on the
        // same layout replaces the first one's views.
        layout_pay.removeAllViews();
        layout_pay.addView(view);

        itemAdapter = new ServiceItemAdapter(mContext);
        refreshlistview = (NoScrollGridView) layout_pay.findViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(itemAdapter);
        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the tapped item for the start button, and setIndex records the position so
                // the adapter can redraw the selection.
                model = (ServiceModel) itemAdapter.getItem(position);
                itemAdapter.setIndex(position);
                itemAdapter.notifyDataSetChanged();
            }
        });

        tv_lovebi = (TextView) layout_pay.findViewById(R.id.tv_lovebi);
        // The first balance comes from the stored user info; setUser can later overwrite this
        // text.
        tv_lovebi.setText("余额：" + CommonUtils.getUserInfo().getLovebi());
        layout_recharge = (LinearLayout) layout_pay.findViewById(R.id.layout_recharge);
        layout_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, RechargeActivity.class);
                mContext.startActivity(intent);
            }
        });

        btn_start = (Button) layout_pay.findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is usually set after the constructor returns, so a tap before
                // setOnStartListener with a selection does nothing.
                if (model == null) {
                    NToast.shortToast(mContext, "请选择恋爱套餐！");
                } else {
                    if (onStartListener != null) {
                        // The selected package travels to the listener as the clicked view's tag,
                        // so the listener must read it back with getTag.
                        v.setTag(model);
                        onStartListener.onClick(v);
                    }
                }
            }
        });
        // Runs last, after every view and the adapter exist, so onSuccess can fill the grid
        // whenever the result arrives.
        mAsyncTaskManager.request(REQ_GETSERVICELIST, ServiceDialog.this);

    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        // Any other request code gets null.
        switch (requestCode) {
            case REQ_GETSERVICELIST:
                return action.getServiceList(targetUid, "10");
        }
        return null;
    }

    @Override
    public boolean onIntercept(int requestCode, Object result) {
        return false;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_GETSERVICELIST:
                // On a null or unsuccessful response the grid keeps its earlier data, which is
                // empty on first load.
                if (result != null) {
                    ServiceListResponse res = (ServiceListResponse) result;
                    if (res.isSuccess()) {
                        itemAdapter.setDataSet(res.getData());
                        itemAdapter.notifyDataSetChanged();
                    }
                }
                // The loading dialog is dismissed whether or not data was applied.
                LoadDialog.dismiss(mContext);
                break;
        }


    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case REQ_GETSERVICELIST:
                // Failure only dismisses the loading dialog; the grid stays as it was and no
                // message is shown.
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    public View.OnClickListener getOnStartListener() {
        return onStartListener;
    }

    public void setOnStartListener(View.OnClickListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void show() {
        layout_pay.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        layout_pay.setVisibility(View.GONE);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // tv_lovebi is set during construction, so this check mainly guards against a null user.
        if (user != null && tv_lovebi != null) {
            tv_lovebi.setText("余额：" + user.getLovebi());
        }
    }
}
