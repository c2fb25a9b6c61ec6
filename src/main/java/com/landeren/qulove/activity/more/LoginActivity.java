/*
 * Logs a user in with a phone number and an SMS verification code, then connects to the RongIM
 * chat service before closing. Sending the code and logging in both go through request():
 * doInBackground calls QuLoveAction, and onSuccess or onFailure handles the outcome for each
 * request code. The phone and code fields are copied into members before each request so the
 * background call reads them. A successful login stores the access token and user, registers the
 * user with Youzan and connects RongIM, and once connected broadcasts refresh actions to other
 * screens. A countdown keeps the send button disabled for two minutes after a code is sent.
 */
package com.landeren.qulove.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.LoginResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.YouzanUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.downtime.DownTimer;
import com.landeren.qulove.widget.downtime.DownTimerListener;
import com.sd.core.common.CacheManager;
import com.sd.core.utils.NLog;
import com.sd.core.utils.NToast;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 登陆Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private final String tag = LoginActivity.class.getSimpleName();
	private EditText edit_phone;
	private EditText edit_code;
	private TextView tv_send;
	private Button btn_login;
	private ImageView btn_close;
	private ImageView img_logo;
	private TextView tv_regulatory;
	private DownTimer downTimer;
	private static final int REQ_LOGIN = 1001;
	private static final int REQ_SENDMESSAGE = 1002;
	/**
	 * Hides the base class's field of the same name; this instance is created in initView and used
	 * by doInBackground.
	 */
	private QuLoveAction action;

	// 电话
	private String phone;
	// 验证码
	private String validCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		setHeadVisibility(View.GONE);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initView();

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// 初始化Service
		action = new QuLoveAction(mContext);

		img_logo = (ImageView) findViewById(R.id.img_logo);
		img_logo.setOnClickListener(this);

		// The logo only reacts to clicks when NLog reports debug mode; onClick then fills in fixed
		// credentials.
		if (NLog.isDebug()) {
			img_logo.setEnabled(true);
		} else {
			img_logo.setEnabled(false);
		}

		btn_close = (ImageView) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);

		edit_phone = (EditText) findViewById(R.id.edit_phone);

		edit_code = (EditText) findViewById(R.id.edit_code);

		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		tv_regulatory = (TextView) findViewById(R.id.tv_regulatory);
		tv_regulatory.setText(Html.fromHtml(getString(R.string.login_regulatory_format)));
		tv_regulatory.setOnClickListener(this);

		downTimer = new DownTimer();
		// onTick gets a time in milliseconds and shows it in whole seconds, so 119500 remaining
		// shows "119s". onFinish restores the label and re-enables sending.
		downTimer.setListener(new DownTimerListener() {
			@Override
			public void onTick(long interval) {
				tv_send.setEnabled(false);
				tv_send.setText(String.valueOf(interval / 1000) + "s");
			}

			@Override
			public void onFinish() {
				tv_send.setText("发送验证码");
				tv_send.setEnabled(true);
			}
		});
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		Object obj = null;
		switch (requestCode) {
		case REQ_LOGIN:
			LoginResponse response = action.login(phone, validCode);
			// The token and user are written in the background step, before onSuccess runs, so
			// they stay stored even if the later RongIM connection fails.
			if (response.isSuccess()) {
				if (response.getData() != null) {
					// 保存Token
					CacheManager.writeObject(response.getData().getAccess_token(), "access_token");
					// 保存UserInfo
					if (response.getData().getUser() != null)
						CommonUtils.saveUserInfo(response.getData().getUser());
				}
			}
			obj = response;
			break;
		case REQ_SENDMESSAGE:
			obj = action.sendMessage(phone, "1");
			break;
		default:
			obj = super.doInBackground(requestCode);
			break;
		}
		return obj;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQ_LOGIN:
			if (result != null) {
				final LoginResponse res = (LoginResponse) result;
				if (res.isSuccess()) {
					User user = res.getData().getUser();
					// 注册有赞用户
					YouzanUtils.register(user, new OnRegister() {

						@Override
						public void onFailed(QueryError queryError) {

						}

						@Override
						public void onSuccess() {
						}
					});
					// The loading dialog shown at the click stays up until RongIM answers. Each of
					// the three callbacks dismisses it, and only onSuccess closes the screen.
					RongIM.connect(user.getToken(), new RongIMClient.ConnectCallback() {
						@Override
						public void onTokenIncorrect() {
							LoadDialog.dismiss(mContext);
							NToast.shortToast(mContext, R.string.request_failed);
						}

						@Override
						public void onSuccess(String s) {
							LoadDialog.dismiss(mContext);
							// 刷新个人动态
                            Intent mineIntent = new Intent();
                            mineIntent.setAction("refresh.mine.action");
                            sendBroadcast(mineIntent);
                            Intent recentIntent = new Intent();
                            recentIntent.setAction("recent.refresh.action");
							sendBroadcast(recentIntent);
                            Intent takeIntent = new Intent();
                            takeIntent.setAction("take.refresh.action");
							sendBroadcast(takeIntent);
                            Intent homeIntent = new Intent();
                            homeIntent.setAction("home.refresh.action");
							sendBroadcast(homeIntent);
							finish();
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
							LoadDialog.dismiss(mContext);
							NToast.shortToast(mContext, R.string.request_failed);
						}
					});
				} else {
					// The rejected-login path dismisses the dialog here, because no RongIM
					// callback will run.
					LoadDialog.dismiss(mContext);
					NToast.longToast(mContext, res.getResultMsg());
				}
			}
			break;
		case REQ_SENDMESSAGE:
			if (result != null) {
				BaseResponse res = (BaseResponse) result;
				if (res.isSuccess()) {
					// Starts a 120 * 1000 = 120000 ms countdown, during which onTick keeps the
					// send button disabled.
					downTimer.startDown(120 * 1000);
				} else {
					NToast.longToast(mContext, res.getResultMsg());
					// Re-enables sending, because the click disabled the button before the
					// request.
					tv_send.setEnabled(true);
				}
			}
			LoadDialog.dismiss(mContext);
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// Both failures dismiss the dialog; a failed send also re-enables the send button that the
		// click disabled.
		switch (requestCode) {
		case REQ_LOGIN:
			LoadDialog.dismiss(mContext);
			break;
		case REQ_SENDMESSAGE:
			tv_send.setEnabled(true);
			LoadDialog.dismiss(mContext);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.img_logo:
			// 调试模式下填入测试账号
			if (edit_phone.getText().toString().equals("13800000001")) {
				edit_phone.setText("13800000002");
				edit_code.setText("0031");
			} else {
				edit_phone.setText("13800000001");
				edit_code.setText("5412");
			}

			break;
		case R.id.tv_send:
			phone = edit_phone.getText().toString();
			// Only emptiness is checked; the number's format is left to the server.
			if (TextUtils.isEmpty(phone)) {
				NToast.longToast(mContext, "手机号码不能为空");
				return;
			}
			LoadDialog.show(mContext);
			request(REQ_SENDMESSAGE);
			// Disabled right after queuing the request so repeated taps cannot send another code.
			// The countdown or a failure path enables it again.
			tv_send.setEnabled(false);
			break;
		case R.id.btn_login:
			phone = edit_phone.getText().toString();
			validCode = edit_code.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				NToast.longToast(mContext, "手机号码不能为空");
				return;
			}
			if (TextUtils.isEmpty(validCode)) {
				NToast.longToast(mContext, "验证码不能为空");
				return;
			}
			LoadDialog.show(mContext);
			request(REQ_LOGIN);
			break;
		case R.id.tv_regulatory:
			// Opens the user agreement in WebActivity, passing the page through the url and title
			// extras.
			Intent legal_intent = new Intent(mContext, WebActivity.class);
			legal_intent.putExtra("url", "http://www.sample-app.example/common/agreement.html");
			legal_intent.putExtra("title", getString(R.string.user_portal));
			startActivity(legal_intent);
			break;
		}
	}

}
