/*
 * Lets the user pick a recharge package from a grid and a payment channel, then places a recharge
 * order and passes the returned payment data to WeChat or Alipay. onCreate loads the package list
 * in the background. onItemClick copies the chosen package's id, price and lovebi into fields.
 * onClick checks that a channel and a package are set before it requests the order. doInBackground
 * calls the QuLoveAction method that matches the request code, and onSuccess or onFailure handle
 * the result for that same code, each closing the loading dialog shown before the request.
 */
package com.landeren.qulove.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.PricePackageAdapter;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.PayResponse;
import com.landeren.qulove.model.response.ServiceListResponse;
import com.landeren.qulove.model.response.ServiceModel;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.pay.PayListener;
import com.landeren.qulove.utils.pay.PayUtils1;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollGridView;
import com.sd.core.utils.NToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 充值页面
 *
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Rows that wrap the two payment check boxes; tapping a row checks its box and clears the
     * other one.
     */
    private RelativeLayout zfb_ray, weixin_ray;
    private NoScrollGridView noscrollgridview;
    private TextView recharge_txt;
    private CheckBox radio_zfb, radio_weixin;
    private String orderId = "";
    /**
     * Payment channel sent with the order: "1" for Alipay, "2" for WeChat, or empty when neither
     * box is checked. It is set only when the recharge button is tapped.
     */
    private String payType = "";
    /**
     * Grid position of the selected package as text, written in onItemClick.
     */
    private String mPackageId = "";
    private PricePackageAdapter mAdapter;
    private QuLoveAction action;

    //充值套餐item的id,价格,爱币
    private String mUid = "", mCid = "", mPrice = "", mLovebi = "";

    /**
     * Request codes passed to request(). doInBackground, onSuccess and onFailure all switch on
     * them, so each must stay unique within this activity.
     */
    private final int REQ_TAKEORDER = 6401;
    private final int GET_RECHARGE_ITEMS = 6402;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_recharge_layout);

        // initView must run first because it creates mAdapter, which the package list is later
        // added to.
        initView();
        action = new QuLoveAction(mContext);
        // When no user is logged in, mUid stays empty and the order request is sent with an empty
        // user id.
        if (CommonUtils.isLogin()) {
            mUid = CommonUtils.getUserInfo().getId();
        }
        // The dialog shown here is closed in onSuccess or onFailure for GET_RECHARGE_ITEMS.
        LoadDialog.show(this);
        request(GET_RECHARGE_ITEMS);
    }

    private void initView() {
        tv_title.setText(getString(R.string.recharge));
        radio_zfb = (CheckBox) getViewById(R.id.radio_zfb);
        // Checking Alipay unchecks WeChat. Unchecking a box directly can leave both unchecked,
        // which onClick then reports as no payment method chosen.
        radio_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (radio_zfb.isChecked()) {
                    radio_zfb.setChecked(true);
                    radio_weixin.setChecked(false);
                }
            }
        });

        radio_weixin = (CheckBox) getViewById(R.id.radio_weixin);
        // Mirrors the Alipay listener, so at most one box stays checked at a time.
        radio_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (radio_weixin.isChecked()) {
                    radio_zfb.setChecked(false);
                    radio_weixin.setChecked(true);
                }
            }
        });

        zfb_ray = (RelativeLayout) findViewById(R.id.zfb_ray);
        zfb_ray.setOnClickListener(this);
        weixin_ray = (RelativeLayout) findViewById(R.id.weixin_ray);
        weixin_ray.setOnClickListener(this);
        noscrollgridview = (NoScrollGridView) getViewById(R.id.noscrollgridview);
        noscrollgridview.setOnItemClickListener(this);

        recharge_txt = (TextView) getViewById(R.id.recharge_txt);
        recharge_txt.setOnClickListener(this);

        // The adapter starts empty; rows are added in onSuccess once the package list arrives.
        mAdapter = new PricePackageAdapter(this);
        noscrollgridview.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_ray:
                if (!radio_weixin.isChecked()) {
                    radio_weixin.setChecked(true);
                    radio_zfb.setChecked(false);
                }
                break;
            case R.id.zfb_ray:
                if (!radio_zfb.isChecked()) {
                    radio_zfb.setChecked(true);
                    radio_weixin.setChecked(false);
                }
                break;
            case R.id.recharge_txt:
                // Maps the checked box to a channel code. WeChat is tested first, but the
                // listeners keep only one box checked.
                if (radio_weixin.isChecked()) {
                    payType = "2";
                } else if (radio_zfb.isChecked()) {
                    payType = "1";
                } else {
                    payType = "";
                }
                if (TextUtils.isEmpty(payType)) {
                    NToast.shortToast(this, "请选择充值方式");
                    break;
                }
                // mCid is filled only by onItemClick, so an empty value means no package has been
                // tapped yet.
                if (TextUtils.isEmpty(mCid)) {
                    NToast.shortToast(this, "请选择充值套餐");
                    break;
                }
                // This dialog is closed in onSuccess or onFailure for REQ_TAKEORDER.
                LoadDialog.show(this);
                request(REQ_TAKEORDER);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Marks the tapped cell as selected in the adapter and redraws the grid so the highlight
        // moves.
        mAdapter.setSeclection(position);
        mAdapter.notifyDataSetChanged();
        mPackageId = position + "";

        // Copies the package's fields as strings; for example, tapping position 2 holding a
        // package with id 7 gives mPackageId "2" and mCid "7". These are the values recharge
        // sends.
        ServiceModel bean = mAdapter.getDataSet().get(position);
        mPrice = bean.getPrice() + "";
        mCid = bean.getId() + "";
        mLovebi = bean.getLovebi() + "";
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        // Stays null for any request code not handled below.
        BaseResponse response = null;
        switch (requestCode) {
            // Uses the fields set by onItemClick and onClick, so those must be filled before
            // REQ_TAKEORDER is requested.
            case REQ_TAKEORDER:
                //充值
                response = action.recharge(mUid, mCid, mPrice, mLovebi, payType);
                break;
            case GET_RECHARGE_ITEMS:
                //查询充值项目
                response = action.getRechargeItems();
                break;

        }
        return response;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_TAKEORDER:
                LoadDialog.dismiss(mContext);
                // A null or unsuccessful response only closes the dialog, with no message shown
                // here.
                if (result != null) {
                    PayResponse res = (PayResponse) result;
                    if (res.isSuccess()) {
                        // Any exception while reading the response or launching payment is printed
                        // and swallowed, and the page stays open.
                        try {
                            // payType still holds the value from the tap that placed the order, so
                            // it decides which SDK receives the response data.
                            if ("2".equals(payType)) {
                                //微信支付
                                PayReq payReq = res.getData().getPayReq();
                                // Sets the request's package field to a fixed value before the
                                // request is sent.
                                payReq.packageValue = "Sign=WXPay";
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
                                msgApi.registerApp("YOUR_WX_APP_ID");
                                // The request is sent only when WeChat is installed and reports
                                // API support; otherwise a toast says it is not installed. The
                                // payment outcome is not handled in this activity.
                                boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                                        && msgApi.isWXAppSupportAPI();
                                if (sIsWXAppInstalledAndSupported) {
                                    msgApi.sendReq(payReq);
                                } else {
                                    NToast.shortToast(this, "未安装微信");
                                }
                            } else if ("1".equals(payType)) {
                                //支付宝支付
                                PayUtils1 payutils = new PayUtils1(this, new PayListener() {
                                    @Override
                                    public void onPayResult(int state, String message) {
                                        // State 9000 shows a success toast and closes the page.
                                        // States 8000, 7000, 18400 and 10400 show the message
                                        // passed in. Any other state is ignored.
                                        switch (state) {
                                            case 9000:
                                                //支付成功
                                                NToast.shortToast(RechargeActivity.this, "支付成功");
                                                finish();
                                                break;
                                            case 8000:
                                            case 7000:
                                            case 18400:
                                            case 10400:
                                                Toast.makeText(RechargeActivity.this, message, Toast.LENGTH_SHORT).show();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                // Starts Alipay with the order string from the response; the
                                // listener above receives the result.
                                payutils.pay(res.getData().getOrderInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case GET_RECHARGE_ITEMS:
                LoadDialog.dismiss(mContext);
                if (result != null) {
                    ServiceListResponse res = (ServiceListResponse) result;
                    if (res.isSuccess()) {
                        // addData appends the returned packages, and the grid is refreshed right
                        // after.
                        mAdapter.addData(res.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base handling runs first, then the dialog shown before either request is closed.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case REQ_TAKEORDER:
                LoadDialog.dismiss(mContext);
                break;
            case GET_RECHARGE_ITEMS:
                LoadDialog.dismiss(mContext);
                break;
        }
    }

}
