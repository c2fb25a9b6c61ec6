/*
 * Shows the user's lovebi balance and links to the withdrawal and recharge screens. onCreate fills
 * the balance from the stored user as a first value, and onResume asks the server for the current
 * balance each time the screen comes to the front, so it updates after returning from recharge or
 * withdrawal. The fetched value replaces mLoveBi, which is also what the withdrawal screen
 * receives.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.response.BalanceResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.sd.core.utils.NToast;

/**
 * @Description:-个人钱包
 */

public class WalletActivity extends BaseActivity implements View.OnClickListener{

    private Button withdraw_btn;
    private Button recharge_btn;
    private TextView love_bi_txt;
    private String mUid;
    private String mLoveBi;
    /**
     * Request code switched on in doInBackground, onSuccess and onFailure.
     */
    private final int GET_WALLET=6710;
    private User user;
    private View split_view;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_wallet_layout);

        initView();
        // Without a login, user and mUid stay null and the balance text keeps its layout default.
        if(CommonUtils.isLogin()){
            user=CommonUtils.getUserInfo();
            mUid=user.getId();
            mLoveBi=user.getLovebi();
            love_bi_txt.setText(mLoveBi);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show, right after onCreate, and on every return from another screen; no
        // loading dialog is shown here, though the result handlers dismiss one.
        request(GET_WALLET);
    }

    private void initView() {
        tv_title.setText(getString(R.string.wallet));
        //提现
        withdraw_btn = (Button) getViewById(R.id.withdraw_btn);
        withdraw_btn.setOnClickListener(this);

        recharge_btn = (Button) getViewById(R.id.recharge_btn);
        recharge_btn.setOnClickListener(this);
        //爱币
        love_bi_txt = (TextView) getViewById(R.id.love_bi_txt);

        split_view = getViewById(R.id.split_view);





    }

    @Override
    public void onClick(View v) {
        // One Intent serves both buttons; each case sets its target class, and the default case
        // leaves it unused.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.withdraw_btn:
                //提现
                if(CommonUtils.isHighUser(user.getType())){
                    intent.setClass(this,MetionActivity.class);
                    intent.putExtra("lovebi",mLoveBi);
                    startActivity(intent);
                }else {
                    NToast.shortToast(mContext,"只有恋爱师才可以提现哦！赶紧申请吧#￥");
                }

                break;
            case R.id.recharge_btn:
                //充值
                intent.setClass(this,RechargeActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode){
            case GET_WALLET:
                return action.getBalance(mUid);
            default:
                // Other codes fall back to the base class.
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode){
            case GET_WALLET:
                LoadDialog.dismiss(mContext);
                if(result!=null){
                    BalanceResponse res= (BalanceResponse) result;
                    if(res.isSuccess()){
                        mLoveBi=res.getData().getLovebi();
                        love_bi_txt.setText(mLoveBi);
                    }else {
                        // A non-success response keeps the previous balance and shows the server's
                        // message.
                        NToast.longToast(mContext,res.getResultMsg());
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
            case GET_WALLET:
                // On failure the last shown balance stays.
                LoadDialog.dismiss(mContext);
                break;
            default:
        }
    }
}
