/*
 * Changes the logged-in user's phone number after checking an SMS verification code. The send-code
 * button and the confirm button share one request pipeline: each click reads the fields into
 * member variables, then calls request with its code, and doInBackground makes the matching server
 * call from those members. After a successful send, a 60 second DownTimer swaps the send button
 * for a countdown. A successful change hands the new number back to the calling screen and closes
 * this one.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.StringUtils;
import com.landeren.qulove.widget.ClearEditText;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.downtime.DownTimer;
import com.landeren.qulove.widget.downtime.DownTimerListener;
import com.sd.core.utils.NToast;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These codes route each request: doInBackground picks the server call by them, and onSuccess
     * and onFailure pick the handling.
     */
    private final int REQ_SENDMESSAGE = 6611;
    private final int REQ_MODIFY_PHONE = 6612;

    private QuLoveAction action;
    private ClearEditText phone_txt;   //手机号
    private EditText verify_code_txt;  //验证码
    private Button send_verify_code;   //发送验证码
    private LinearLayout send_lay;
    private TextView send_txt1, send_txt2;
    private Button confirm_btn;    //确定

    private DownTimer downTimer;

    private String mUid;
    /**
     * Read from the phone field on every click, before the request starts, so doInBackground
     * always sends the number that was on screen at click time.
     */
    private String mPhoneStr; //输入的手机号
    private String mVerifyCode; //验证码
    /**
     * Set true when a code send succeeds, and false when the server rejects it or the request
     * fails.
     */
    private boolean mFlag = false;
    /**
     * Filled from the stored user only when someone is logged in; otherwise it keeps its earlier
     * value, null until first set.
     */
    private String mOldPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_phone_layout);
        initView();
        downTimer = new DownTimer();
        // Each tick shows the countdown and hides the send button; onFinish restores the button,
        // so a new code can only be requested once the countdown ends.
        downTimer.setListener(new DownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                send_lay.setVisibility(View.VISIBLE);
                send_verify_code.setVisibility(View.GONE);
                // Integer division drops the fraction, so 59,400 ms left shows as 59s.
                send_txt1.setText("已发送("+String.valueOf(millisUntilFinished / 1000)+"s)");
                send_txt2.setText(String.valueOf(millisUntilFinished / 1000)+"秒后重新发送");
            }

            @Override
            public void onFinish() {
                send_lay.setVisibility(View.GONE);
                send_verify_code.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        // The action is created here, so initView must run before any request is made.
        action = new QuLoveAction(mContext);
        tv_title.setText(getString(R.string.modify_phone));
        phone_txt = (ClearEditText) getViewById(R.id.phone_txt);
        verify_code_txt = (EditText) getViewById(R.id.verify_code_txt);
        send_verify_code = (Button) getViewById(R.id.send_verify_code);
        send_verify_code.setOnClickListener(this);
        send_lay = (LinearLayout) getViewById(R.id.send_lay);
        send_txt1 = (TextView) getViewById(R.id.send_txt1);
        send_txt2 = (TextView) getViewById(R.id.send_txt2);
        confirm_btn = (Button) getViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.send_verify_code:
                // Only emptiness is checked; the number's format is left to the server.
                mPhoneStr = phone_txt.getText().toString();
                if (StringUtils.isEmpty(mPhoneStr)) {
                    NToast.shortToast(this, "请输入手机号码");
                    return;
                }
                // The dialog opened here is closed in onSuccess or onFailure for REQ_SENDMESSAGE.
                LoadDialog.show(this);
                request(REQ_SENDMESSAGE);
                break;
            case R.id.confirm_btn:
                mPhoneStr = phone_txt.getText().toString();
                if (StringUtils.isEmpty(mPhoneStr)) {
                    NToast.shortToast(this, "请输入手机号码");
                    return;
                }
                mVerifyCode = verify_code_txt.getText().toString();
                if (StringUtils.isEmpty(mVerifyCode)) {
                    NToast.shortToast(this, "请输入验证码");
                    return;
                }
                // The old number is sent together with the new one and the code.
                if (CommonUtils.isLogin()) {
                    User user = CommonUtils.getUserInfo();
                    mOldPhone = user.getPhone();
                }
                request(REQ_MODIFY_PHONE);
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case REQ_SENDMESSAGE:
                return action.sendMessage(mPhoneStr, "4");
            case REQ_MODIFY_PHONE:
                return action.updateUserPhone(mOldPhone,mPhoneStr,mVerifyCode);
            default:
                break;
        }
        // Codes other than these two are left to the base class.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_SENDMESSAGE:
                // A null result starts no countdown and shows no message; it only closes the
                // dialog.
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        mFlag = true;
                        // 60 * 1000 ms gives a 60 second countdown before a new code can be sent.
                        downTimer.startDown(60 * 1000);
                    } else {
                        mFlag = false;
                        NToast.longToast(mContext, res.getResultMsg());
                    }
                }
                LoadDialog.dismiss(mContext);
                break;
            case REQ_MODIFY_PHONE:
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        NToast.longToast(mContext, "修改成功");
                        // The new number goes back to the caller under the "phone" extra with
                        // RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("phone",mPhoneStr);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        NToast.longToast(mContext, res.getResultMsg());
                    }
                }
                LoadDialog.dismiss(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first; the dialog is closed after that.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case REQ_SENDMESSAGE:
                // No countdown was started, so the send button stays visible for a retry.
                mFlag = false;
                LoadDialog.dismiss(mContext);
                break;
            case REQ_MODIFY_PHONE:
                LoadDialog.dismiss(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running when the screen closes stops with it.
        downTimer.stopDown();
    }
}
