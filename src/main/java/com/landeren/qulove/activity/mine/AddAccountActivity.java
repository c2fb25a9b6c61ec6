/*
 * Collects a new payout account (type, holder name, account number and, for bank cards, the bank)
 * and submits it for the logged-in user. Choosing a type from the action sheet sets mType, where 0
 * and 1 are the two wallet types and 2 is a bank card, and reshapes the form so that the bank row
 * and numeric input appear only for bank cards. The bank comes back from RadioSelectActivity
 * through onActivityResult. Save validates the form per type, then request(REQ_ADD_ACCOUNT) sends
 * the fields through doInBackground. A successful reply finishes with RESULT_OK, which the account
 * list uses to reload.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.alertView.ActionSheetDialog;
import com.landeren.qulove.widget.alertView.OnAlertItemClickListener;
import com.landeren.qulove.widget.alertView.OnDismissListener;
import com.sd.core.utils.NToast;

/**
 * @ClassName AddAccountActivity
 * @Description 新增账户
 *
 */
public class AddAccountActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout type_layout,bank_name_layout;
    private EditText account_name_txt,account_no_txt;
    private String[] mPayList;
    private ActionSheetDialog mActionSheetDialog;
    private TextView type_txt,save_txt,bank_name_txt;
    private View bank_line;
    private final int REQ_ADD_ACCOUNT = 6402;
    private final int REQUEST_CODE = 1001;
    /**
     * These fields are sent to the server and are filled from the form on save; mUid stays empty
     * if no user is logged in.
     */
    private String mUid="",mCardno="",mBank="",mRealName="";
    private int mType = -1;//0：支付宝，1：微信，2:银联
    private QuLoveAction action;
    /**
     * Holds the bank chooser's last returned id, -1 until one is picked; it is passed back to the
     * chooser as "position".
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_add_account_layout);
        initView();
        // action is created after the views, and it is only used once save starts a request.
        action = new QuLoveAction(mContext);
    }

    private void initView() {
        tv_title.setText(getString(R.string.add_account_no));
        type_layout = (LinearLayout) getViewById(R.id.type_layout);
        type_layout.setOnClickListener(this);
        account_name_txt = (EditText) getViewById(R.id.account_name_txt);
        account_no_txt = (EditText) getViewById(R.id.account_no_txt);
        bank_name_layout = (LinearLayout) getViewById(R.id.bank_name_layout);
        bank_name_layout.setOnClickListener(this);
        bank_line = getViewById(R.id.bank_line);
        type_txt = (TextView) getViewById(R.id.type_txt);
        save_txt = (TextView) getViewById(R.id.save_txt);
        save_txt.setOnClickListener(this);
        bank_name_txt = (TextView) getViewById(R.id.bank_name_txt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.type_layout:
                // The option order in payArray must follow the type codes used below: indices 0
                // and 1 for the wallet types, 2 for a bank card.
                mPayList = getResources().getStringArray(R.array.payArray);
                mActionSheetDialog = new ActionSheetDialog(this, null, null, mPayList,
                        new OnAlertItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int which) {
                                // mType takes the choice before the -1 check, so a -1 result
                                // clears the type and save will ask for one again.
                                mType = which;
                                if (which != -1) {
                                    type_txt.setText(mPayList[which]);
                                    if(which == 2){//银行卡
                                        bank_name_layout.setVisibility(View.VISIBLE);
                                        bank_line.setVisibility(View.VISIBLE);
                                        account_no_txt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        account_no_txt.setHint(getString(R.string.input_yl_account_no));
                                        // On switching to bank card, text already typed is kept
                                        // only if it passes StringUtils.isNumber, because the
                                        // field is now numeric. A mixed-letter wallet id, for
                                        // example, is cleared.
                                        if(!"".equals(account_no_txt.getText().toString())){
                                            if(!StringUtils.isNumber(account_no_txt.getText().toString())){
                                                account_no_txt.setText("");
                                            }
                                        }
                                    }else{
                                        bank_name_layout.setVisibility(View.GONE);
                                        bank_line.setVisibility(View.GONE);
                                        if(which==0){
                                            account_no_txt.setHint(getString(R.string.input_zfb_account_no));
                                        }else if(which==1){
                                            account_no_txt.setHint(getString(R.string.input_wx_account_no));
                                        }
                                        // Wallet types take free text. The bank row is hidden, but
                                        // any chosen bank stays in bank_name_txt and mBank until
                                        // save overwrites mBank.
                                        account_no_txt.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }
                                }
                                mActionSheetDialog.dismiss();
                            }
                        });
                mActionSheetDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                });
                mActionSheetDialog.setCancelable(true);
                mActionSheetDialog.show();
                break;
            case R.id.save_txt:
                // The user id is read at save time, so it reflects the login state when the button
                // is pressed.
                if (CommonUtils.isLogin()) {
                    User user = CommonUtils.getUserInfo();
                    mUid = user.getId();
                }
                if(mType == -1){
                    NToast.shortToast(this,"请选择类型");
                    return;
                }
                mRealName = account_name_txt.getText().toString();
                mCardno = account_no_txt.getText().toString();
                if(mType == 2){//为银行卡时，显示为空则请重新选择
                    // Bank card checks run in this order: bank, name, number present, number
                    // length at least 9. The first failure shows its toast and nothing is sent, so
                    // an 8-digit number is rejected while 9 digits pass.
                    mBank = bank_name_txt.getText().toString();
                    if(TextUtils.isEmpty(mBank)){
                        NToast.shortToast(this,"请选择开户银行");
                    }else if(TextUtils.isEmpty(mRealName)){
                        NToast.shortToast(this,getString(R.string.input_realname));
                    }else if (TextUtils.isEmpty(mCardno)) {
                        NToast.shortToast(this,getString(R.string.input_yl_account_no));
                    }else if (mCardno.length()<9) {
                        NToast.shortToast(this,getString(R.string.input_error_bankno));
                    }else{
                        LoadDialog.show(this);
                        request(REQ_ADD_ACCOUNT);
                    }
                }else{
                    if(TextUtils.isEmpty(mRealName)){
                        NToast.shortToast(this,getString(R.string.input_realname));
                    }else{
                        String desp = "";
                        // For wallet types, mBank is replaced by a fixed label for the type, and
                        // the prompt for a missing number matches the type.
                        if(mType == 0){//支付宝
                            mBank = "支付宝";
                            desp = getString(R.string.input_zfb_account_no);
                        }else if(mType == 1){//微信
                            mBank = "微信";
                            desp = getString(R.string.input_wx_account_no);
                        }
                        if (TextUtils.isEmpty(mCardno)) {
                            NToast.shortToast(this,desp);
                        }else{
                            LoadDialog.show(this);
                            request(REQ_ADD_ACCOUNT);
                        }
                    }
                }

                break;
            case R.id.bank_name_layout:
                Intent intent = new Intent(this,RadioSelectActivity.class);
                intent.putExtra("from","AddAccountActivity");
                intent.putExtra("name",bank_name_txt.getText().toString());
                // The current bank name and last id let the chooser show the present choice.
                intent.putExtra("position",mPosition);
                startActivityForResult(intent,REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE://银行选择返回
                if(resultCode == RESULT_OK){
                    // data is read only on RESULT_OK. The chosen name fills both mBank and the
                    // visible field, and its id is kept for the next visit.
                    mBank = data.getStringExtra("name");
                    mPosition = data.getIntExtra("id",-1);
                    bank_name_txt.setText(mBank);
                }
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case REQ_ADD_ACCOUNT:
                // Server type codes are one-based: mType 0 is sent as "1" and 2 as "3".
                return action.addAccount(mUid,mCardno,mBank,mRealName,""+(mType+1));
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_ADD_ACCOUNT:
                LoadDialog.dismiss(mContext);
                // A null result only closes the dialog; no message is shown.
                if(result!=null){
                    BaseResponse res = (BaseResponse) result;
                    if(res.isSuccess()){
                        NToast.shortToast(this,"添加成功");
                        Intent intent = new Intent();
                        // RESULT_OK with an empty intent tells the account list to reload.
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        NToast.shortToast(this,"添加失败");
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case REQ_ADD_ACCOUNT:
                // super handles the failure first; this only closes the load dialog and leaves the
                // form as typed for another try.
                LoadDialog.dismiss(mContext);
                break;
        }
    }
}
