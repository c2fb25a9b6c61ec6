/*
 * Runs a withdrawal form where the user picks a payout account, enters a coin amount and a
 * verification code sent by SMS to a phone number, then submits the withdrawal. Each server call
 * is started with request(code), and the same code selects its branch in doInBackground, onSuccess
 * and onFailure. The chosen account is held in mCardNo and mCardId. These are filled either by
 * matching the account list against the card number saved under the preference key "bankCard", or
 * by the result from AccountManagerActivity, which also rewrites that preference. The amount, code
 * and phone number are copied into fields on click so that doInBackground can read them
 * afterwards.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.AccountListResponse;
import com.landeren.qulove.model.response.AccountModel;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.StringUtils;
import com.landeren.qulove.widget.ClearEditText;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.downtime.DownTimer;
import com.landeren.qulove.widget.downtime.DownTimerListener;
import com.sd.core.common.PreferencesManager;
import com.sd.core.utils.NToast;

import java.util.List;

public class MetionActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Identifies the account picker's result in onActivityResult; the other three codes are
	 * request() codes.
	 */
	private final int REQUEST_CODE = 1001;
	private final int REQ_WITHDRAW = 6610;
	private final int REQ_SENDMESSAGE = 6611;
	private final int GET_ACCOUNT_LIST = 6602;
	/**
	 * Filled only by a successful GET_ACCOUNT_LIST reply and then searched for the saved default
	 * card.
	 */
	private List<AccountModel> accountList;
	private QuLoveAction action;
	private LinearLayout add_account_layout;
	private ImageView account_icon;
	private TextView account_txt;
	private ClearEditText phone_txt;
	private EditText metion_lovecoin;
	private EditText verify_code_txt;
	/**
	 * Coin balance passed in as the "lovebi" extra, forced to "0" when missing, and parsed as an
	 * int by the withdraw checks.
	 */
	private String mLoveBi;
	/**
	 * Stays empty until an account is chosen; an empty value blocks the withdraw button.
	 */
	private String mCardNo = "";
	private TextView change_money_txt;
	private String mUid;
	/**
	 * Account id sent with the withdraw call, set together with mCardNo.
	 */
	private String mCardId = "";
	/**
	 * Copied from the input on click because doInBackground reads it later, not the view.
	 */
	private String withdrawMoney;
	private Button withdraw_btn;
	private String mPhoneStr;
	private Button send_verify_code;
	private LinearLayout send_lay;
	private TextView send_txt1;
	private TextView send_txt2;
	private DownTimer downTimer;
	private String mVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.mine_metion_layout);
    	initView();
    	// The listener replaces the send button with the countdown row while ticking and restores
    	// the button on finish.
    	downTimer = new DownTimer();
    	downTimer.setListener(new DownTimerListener() {
			@Override
			public void onTick(long millisUntilFinished) {
				send_lay.setVisibility(View.VISIBLE);
				send_verify_code.setVisibility(View.GONE);
				// Seconds are truncated by integer division, so 59999 ms left shows as 59.
				send_txt1.setText("已发送(" + String.valueOf(millisUntilFinished / 1000) + "s)");
				send_txt2.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重新发送");
			}

			@Override
			public void onFinish() {
				send_lay.setVisibility(View.GONE);
				send_verify_code.setVisibility(View.VISIBLE);
			}
		});
    }
    
    private void initView(){
    	action = new QuLoveAction(mContext);
    	tv_title.setText(getString(R.string.metion));
    	
    	add_account_layout = (LinearLayout) getViewById(R.id.add_account_layout);
    	add_account_layout.setOnClickListener(this);
    	account_icon = (ImageView) getViewById(R.id.account_icon);
    	account_txt = (TextView) getViewById(R.id.account_txt);
    	mLoveBi = getIntent().getStringExtra("lovebi");
    	if(StringUtils.isEmpty(mLoveBi)){
    		mLoveBi = "0";
    	}
    	metion_lovecoin = (EditText) getViewById(R.id.metion_lovecoin);
    	metion_lovecoin.addTextChangedListener(watcher);
    	change_money_txt = (TextView) getViewById(R.id.change_money_txt);
    	phone_txt = (ClearEditText) getViewById(R.id.phone_txt);
    	verify_code_txt = (EditText) getViewById(R.id.verify_code_txt);
    	send_verify_code = (Button) getViewById(R.id.send_verify_code);
    	send_verify_code.setOnClickListener(this);
    	send_lay = (LinearLayout) getViewById(R.id.send_lay);
    	send_txt1 = (TextView) getViewById(R.id.send_txt1);
    	send_txt2 = (TextView) getViewById(R.id.send_txt2);
    	
    	// The balance is shown as the input hint, so an empty field still shows how much can be
    	// withdrawn.
    	String coinStr = getString(R.string.exchange_money_txt, mLoveBi);
    	metion_lovecoin.setHint(coinStr);
    	withdraw_btn = (Button) getViewById(R.id.withdraw_btn);
    	withdraw_btn.setOnClickListener(this);
    	
    	// mUid stays null when nobody is logged in, and every server call passes it as is.
    	if (CommonUtils.isLogin()) {
			User user = CommonUtils.getUserInfo();
			mUid = user.getId();
		}
    	
    	String money = String.format(getString(R.string.metion_money_txt_desp), "0");
    	change_money_txt.setText(Html.fromHtml(money));
    	// The account list is loaded at once so the last used account can be preselected without
    	// user action.
    	request(GET_ACCOUNT_LIST);
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.add_account_layout:
			Intent intent = new Intent(this, AccountManagerActivity.class);
			// The current card number is passed along, so the picker receives the active
			// selection.
			intent.putExtra("cardno", mCardNo);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.send_verify_code:
			mPhoneStr = phone_txt.getText().toString();
			if(StringUtils.isEmpty(mPhoneStr)){
				NToast.shortToast(this, "请输入手机号码");
				return;
			}
			// Dismissed in onSuccess or onFailure for REQ_SENDMESSAGE.
			LoadDialog.show(this);
			request(REQ_SENDMESSAGE);
			break;
		case R.id.withdraw_btn:
			withdrawMoney = metion_lovecoin.getText().toString();
			mVerifyCode = verify_code_txt.getText().toString();
			
			// Checks run in order and the first failure shows its toast and returns, so only one
			// message appears per tap.
			if(StringUtils.isEmpty(mCardNo)){
				NToast.shortToast(mContext, R.string.select_withdraw_account);
				return;
			}
			
			if(StringUtils.isEmpty(withdrawMoney)){
				NToast.shortToast(mContext, R.string.withdraw_null_hint);
				return;
			}
			
			if(Integer.parseInt(mLoveBi) <= 0){
    			NToast.shortToast(mContext, R.string.common_session_balance);
    			return;
    		}
			
			// Example with balance 5000: an input of 6000 stops here, 950 stops at the
			// multiple-of-100 check, 900 stops at the minimum of 1000, and 1200 passes all three.
			if(Integer.parseInt(withdrawMoney) > Integer.parseInt(mLoveBi)){
				NToast.shortToast(mContext, R.string.metion_goldnum_balance);
    			return;
    		}
			
			if(Integer.parseInt(withdrawMoney) % 100 != 0){
				NToast.shortToast(mContext, R.string.metion_goldnum_int);
    			return;
    		}
			
    		if(Integer.parseInt(withdrawMoney) < 1000){
    			NToast.shortToast(mContext, R.string.metion_money_tip);
    			return;
    		}
    		
			if(StringUtils.isEmpty(mVerifyCode)){
				NToast.shortToast(mContext, R.string.withdraw_verify_code_null);
				return;
			}
			
			// The dialog is closed by REQ_WITHDRAW in either onSuccess or onFailure.
			LoadDialog.show(this);
			request(REQ_WITHDRAW);
			break;

		default:
			break;
		}
    }
    
    // Shows the money equivalent of the entered coins (100 coins per unit)
    private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!StringUtils.isEmpty(s + "")){
				// Integer division drops remainders, so 1250 coins shows 12.
				int gold = Integer.parseInt(s + "") / 100;
				String money = String.format(getString(R.string.metion_money_txt_desp), gold+"");
				change_money_txt.setText(Html.fromHtml(money));
			}else{
				String money = String.format(getString(R.string.metion_money_txt_desp), "0");
				change_money_txt.setText(Html.fromHtml(money));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// An unknown or missing type (-1) leaves the previous icon in place but still
				// updates the card and label.
				int type = data.getIntExtra("type", -1);
				mCardNo = data.getStringExtra("cardno");
				mCardId = data.getStringExtra("id");
				// Saving the choice lets the next GET_ACCOUNT_LIST reply preselect this account.
				PreferencesManager.getInstance(mContext).put("bankCard", mCardNo);
				if(type == 1){
					account_icon.setImageResource(R.drawable.icon_zfb);
				}else if(type == 2){
					account_icon.setImageResource(R.drawable.icon_wx);
				}else if(type == 3){
					account_icon.setImageResource(R.drawable.icon_yl);
				}
				// This path shows the card number, while the list path shows the account type
				// name.
				account_txt.setText(mCardNo);
			}
			break;

		default:
			break;
		}
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
    	switch (requestCode) {
    	case GET_ACCOUNT_LIST:
    		return action.getAccountList(mUid);
    	case REQ_WITHDRAW:
    		return action.withdraw(mUid, mCardId, withdrawMoney, mVerifyCode);
    	case REQ_SENDMESSAGE:
    		// The phone number comes from the field set in onClick.
    		return action.sendMessage(mPhoneStr, "3");
		}
    	return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    	AccountModel bean;
    	BaseResponse baseRes;
    	switch (requestCode) {
		case GET_ACCOUNT_LIST:
			// Dismissing here is harmless when no dialog was shown, because the list load does not
			// open one.
			LoadDialog.dismiss(mContext);
			if(result != null){
				AccountListResponse res = (AccountListResponse) result;
	    		if(res.isSuccess()){
	    			accountList = res.getData();
	    			String defBankCard = "";
	    			// A missing preference leaves defBankCard empty, which skips the search and
	    			// leaves no account selected.
	    			if(PreferencesManager.getInstance(mContext).get("bankCard") != null){
	    				defBankCard = PreferencesManager.getInstance(mContext).get("bankCard");
	    			}
	    			if(!StringUtils.isEmpty(defBankCard)){
		    			// The first entry whose card number matches wins, and the loop breaks
		    			// after it.
		    			for (int i = 0; i < accountList.size(); i++) {
							bean = accountList.get(i);
							if(accountList.get(i).getCardno().equals(defBankCard)){
								int type = bean.getType();
								mCardNo = defBankCard;
								mCardId = bean.getId();
								// Type codes 1, 2 and 3 choose both the icon and the label text;
								// other codes set only mCardNo and mCardId.
								if(type == 1){
									account_icon.setImageResource(R.drawable.icon_zfb);
									account_txt.setText("支付宝");
								}else if(type == 2){
									account_icon.setImageResource(R.drawable.icon_wx);
									account_txt.setText("微信");
								}else if(type == 3){
									account_icon.setImageResource(R.drawable.icon_yl);
									account_txt.setText("银联");
								}
								break;
							}
						}
	    			}
	    		}
			}
			break;
		case REQ_SENDMESSAGE:
			if(result != null){
				baseRes = (BaseResponse) result;
				if(baseRes.isSuccess()){
					// The 60-second countdown starts only after the server accepts the request, so
					// a failed send leaves the button usable.
					downTimer.startDown(60000);
				}else{
					NToast.longToast(mContext, baseRes.getResultMsg());
				}
			}
			LoadDialog.dismiss(mContext);
			break;
			
		case REQ_WITHDRAW:
			LoadDialog.dismiss(mContext);
			if(result != null){
				baseRes = (BaseResponse) result;
				if(baseRes.isSuccess()){
					NToast.longToast(mContext, "您的提现申请已成功受理！");
					// On success the screen closes; on a server-side refusal it stays open and
					// shows the server's message.
					finish();
				}else{
					NToast.longToast(mContext, baseRes.getResultMsg());
				}
			}
			break;
		default:
			break;
		}
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    	super.onFailure(requestCode, state, result);
    	// A GET_ACCOUNT_LIST failure gets only the base class handling, so no account is
    	// preselected.
    	switch (requestCode) {
		case REQ_WITHDRAW:
			LoadDialog.dismiss(mContext);
			break;
		case REQ_SENDMESSAGE:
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
