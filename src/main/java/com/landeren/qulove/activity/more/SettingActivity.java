/*
 * Settings screen with ringer toggles, cache clearing, store rating, help, user agreement, update
 * check, about page and logout. Logout and update checks go through request(): doInBackground
 * calls QuLoveAction, and onSuccess or onFailure handles each code. An update check runs once
 * without prompting in onCreate and again whenever the update row is tapped; cilckUpdate marks the
 * tapped case so only that one reports "already latest". The installed version name is read in
 * initView before the first check is requested, since the version response is compared against it.
 */
package com.landeren.qulove.activity.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.VersionData;
import com.landeren.qulove.model.response.VersionResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.StringUtils;
import com.landeren.qulove.utils.UpdateManager;
import com.landeren.qulove.utils.YouzanUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.sd.core.common.ActivityPageManager;
import com.sd.core.common.LruCacheManager;
import com.sd.core.utils.NToast;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private final int REQ_LOGOUT = 7001;
	private final int REQ_UPDATE = 7002;
	private LinearLayout exit_lay;
	private TextView exit_btn;
	private RelativeLayout layout_clear;
	private RelativeLayout layout_comment;
	private RelativeLayout layout_help;
	private RelativeLayout layout_legal;
	private RelativeLayout layout_update;
	private RelativeLayout layout_about;
	private ToggleButton notice_btn;
	private ToggleButton shock_btn;
	private boolean noticeSwitch;// 标记是否进入消息免打扰
	private boolean shockSwitch;// 标记是否进入震动
	/**
	 * Read from the package in initView and compared with mServiceVersion after each update check.
	 */
	private String mCurrentVersion;
	private String mServiceVersion;
	private String androidPath;
	private QuLoveAction action;
	private TextView version;
	private ImageView new_version;
	/**
	 * True only from a tap on the update row until that check ends, so the check started in
	 * onCreate stays quiet when the app is current.
	 */
	private boolean cilckUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_set_layout);
		initView();
		// Called after initView, so mCurrentVersion is already set when this request is issued.
		request(REQ_UPDATE);
	}

	private void initView() {
		action = new QuLoveAction(mContext);
		tv_title.setText(getString(R.string.mine_setting));
		version = getViewById(R.id.version);

		notice_btn = getViewById(R.id.notice_btn);
		// Each toggle change stores the new state and applies it to the system ringer mode.
		notice_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				noticeSwitch = isChecked;
				setNoticeSwitch();
			}
		});

		shock_btn = getViewById(R.id.shock_btn);
		shock_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				shockSwitch = isChecked;
				setShockSwitch();
			}
		});

		layout_clear = getViewById(R.id.layout_clear);
		layout_clear.setOnClickListener(this);

		layout_comment = getViewById(R.id.layout_comment);
		layout_comment.setOnClickListener(this);

		layout_help = getViewById(R.id.layout_help);
		layout_help.setOnClickListener(this);

		layout_legal = getViewById(R.id.layout_legal);
		layout_legal.setOnClickListener(this);

		layout_update = getViewById(R.id.layout_update);
		layout_update.setOnClickListener(this);

		layout_about = getViewById(R.id.layout_about);
		layout_about.setOnClickListener(this);

		exit_btn = getViewById(R.id.exit_btn);
		exit_btn.setOnClickListener(this);

		exit_lay = getViewById(R.id.exit_lay);

		new_version = getViewById(R.id.new_version);

		// The logout row is made visible only for a logged-in user; otherwise it keeps its layout
		// visibility.
		if (CommonUtils.isLogin()) {
			exit_lay.setVisibility(View.VISIBLE);
		}

		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			mCurrentVersion = packageInfo.versionName;
			version.setText("V" + mCurrentVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checked sets silent mode and unchecked restores normal mode. setChecked repeats the state
	 * the toggle already has, so CompoundButton does not fire the listener again. The flag is then
	 * stored inverted.
	 */
	private void setNoticeSwitch() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (noticeSwitch) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			notice_btn.setChecked(true);
			noticeSwitch = false;
		} else {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			notice_btn.setChecked(false);
			noticeSwitch = true;
		}
	}

	/**
	 * Same pattern with vibrate mode. Both toggles write the one shared ringer mode, so turning
	 * either off sets normal mode whatever the other shows.
	 */
	private void setShockSwitch() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (shockSwitch) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			shock_btn.setChecked(true);
			shockSwitch = false;
		} else {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			shock_btn.setChecked(false);
			shockSwitch = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_clear:
			// Evicts every entry held by the LruCacheManager instance, then confirms with a toast.
			LruCacheManager.getInstance().evictAll();
			NToast.shortToast(mContext, "清除缓存成功！");
			break;
		case R.id.layout_comment:
			CommonUtils.goToMarket(mContext, getPackageName());
			break;
		case R.id.layout_help:
			// 帮助反馈
			Intent intent = new Intent(mContext, QuestionActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_legal:
			// 用户协议
			Intent legal_intent = new Intent(mContext, WebActivity.class);
			legal_intent.putExtra("url", "http://www.sample-app.example/common/agreement_service.html");
			legal_intent.putExtra("title", getString(R.string.set_legal));
			startActivity(legal_intent);
			break;
		case R.id.layout_update:
			// Set before the request so onSuccess knows the user asked for this check and may
			// toast.
			cilckUpdate = true;
			LoadDialog.show(this);
			request(REQ_UPDATE);
			break;
		case R.id.layout_about:
			Intent about_intent = new Intent(mContext, AboutActivity.class);
			startActivity(about_intent);
			break;
		case R.id.exit_btn:
			if (CommonUtils.isLogin()) {
				LoadDialog.show(mContext);
				request(REQ_LOGOUT);
			} else {
				NToast.shortToast(mContext, "你还没有登录哦！");
			}
			break;
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		Object result = null;
		switch (requestCode) {
		case REQ_LOGOUT:
			result = action.logout();
			break;
		case REQ_UPDATE:
			result = action.versionUpdate();
			break;
		default:
			result = super.doInBackground(requestCode);
			break;
		}
		return result;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQ_LOGOUT:
			// Dismissed first, so it closes on every server outcome.
			LoadDialog.dismiss(mContext);
			if (result != null) {
				BaseResponse response = (BaseResponse) result;
				if (response.isSuccess()) {
					// 清除Activity
					ActivityPageManager.getInstance().logout();
					CommonUtils.saveUserInfo(null);
					YouzanUtils.logout(mContext);
					// 刷新个人信息
                    Intent boardIntent = new Intent();
                    boardIntent.setAction("refresh.mine.action");
					sendBroadcast(boardIntent);
					// 去登陆页
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
					finish();
				} else {
					NToast.shortToast(this, response.getResultMsg());
				}
			}
			break;
		case REQ_UPDATE:
			LoadDialog.dismiss(mContext);
			if (result != null) {
				VersionResponse response = (VersionResponse) result;
				if (response.isSuccess()) {
					VersionData versionData = response.getData();
					androidPath = versionData.getAndPath();
					mServiceVersion = versionData.getVersion();
					// Both version names pass through StringUtils.getVersion and are compared as
					// integers; the update dialog appears only when the server value is strictly
					// greater. Integer.valueOf throws NumberFormatException if either string is
					// not numeric.
					if (Integer.valueOf(StringUtils.getVersion(mCurrentVersion)) >= Integer
							.valueOf(StringUtils.getVersion(mServiceVersion))) {
						if (cilckUpdate) {
							NToast.shortToast(mContext, "已是最新版本");
						}
					} else {
						// UpdateManager receives the type, download path, server version and
						// description from the response and shows its dialog.
						UpdateManager updateManager = new UpdateManager(mContext, versionData.getType(), androidPath,
								mServiceVersion, versionData.getDescription());
						updateManager.show();
					}
				} else {
					NToast.shortToast(this, response.getResultMsg());
				}
				// Reset only when a response arrived; onFailure resets it on the failure path.
				cilckUpdate = false;
			}
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case REQ_LOGOUT:
			LoadDialog.dismiss(mContext);
			break;
		// A failed check also clears cilckUpdate, so a later check toasts only if it was tapped.
		case REQ_UPDATE:
			LoadDialog.dismiss(mContext);
			cilckUpdate = false;
			break;
		}
	}

}
