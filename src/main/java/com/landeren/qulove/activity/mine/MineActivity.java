/*
 * Shows the logged-in user's profile summary and a menu of entries, most of which send a
 * logged-out user to LoginActivity instead. The header is filled from the cached user by
 * updateUserInfo, both at start and whenever the REFRESH_MINE_ACTION broadcast arrives. Pulling
 * down fetches fresh user data from the server, saves it to the cache and redraws the header in
 * onSuccess. Every path that ends a pull, whether success, failure or logged out, calls
 * onRefreshComplete so the spinner stops.
 */
package com.landeren.qulove.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseTopActivity;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.more.SettingActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.model.response.UserDetailResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;

public class MineActivity extends BaseTopActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private RelativeLayout mine_detail_ray;
	private RelativeLayout my_attention_layout;
	private RelativeLayout my_comment_layout;
	private RelativeLayout my_invite_layout;
	private RelativeLayout my_wallet_layout;
	private RelativeLayout my_album_layout;
	private RelativeLayout my_order_layout;
	private RelativeLayout my_lovetips_layout;
	private RelativeLayout my_service_layout;
	private TextView user_name;
	private ImageView avater_img;
	private LinearLayout user_attribute_layout;
	private TextView level;
	private TextView gender;
	private TextView star;
	private PullToRefreshScrollView pullscrollview;
	private final int REQ_GETUSERINFO = 4001;
	/**
	 * Any component broadcasting this action makes the screen redraw from the cached user; no
	 * network call is made.
	 */
	public static final String REFRESH_MINE_ACTION = "refresh.mine.action";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_layout);
		initView();
	}

	private void initView() {
		// The title bar hides the back button and shows a settings button on the right, which
		// onClick routes by the btn_right id.
		base_line.setVisibility(View.GONE);
		tv_title.setText(getString(R.string.menu_mine_title));
		btn_left.setVisibility(View.GONE);
		setBtnRight(R.drawable.icon_set);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		
		mine_detail_ray = (RelativeLayout) getViewById(R.id.mine_detail_ray);
		mine_detail_ray.setOnClickListener(this);
		my_wallet_layout = (RelativeLayout) getViewById(R.id.my_wallet_layout);
		my_wallet_layout.setOnClickListener(this);
		my_invite_layout = (RelativeLayout) getViewById(R.id.my_invite_layout);
		my_invite_layout.setOnClickListener(this);
		my_attention_layout = (RelativeLayout) getViewById(R.id.my_attention_layout);
		my_attention_layout.setOnClickListener(this);
		my_comment_layout = (RelativeLayout) getViewById(R.id.my_comment_layout);
		my_comment_layout.setOnClickListener(this);
		my_order_layout = (RelativeLayout) getViewById(R.id.my_order_layout);
		my_order_layout.setOnClickListener(this);
		my_lovetips_layout = (RelativeLayout) getViewById(R.id.my_lovetips_layout);
		my_lovetips_layout.setOnClickListener(this);
		my_service_layout = (RelativeLayout) getViewById(R.id.my_service_layout);
		my_service_layout.setOnClickListener(this);
		my_album_layout = (RelativeLayout) getViewById(R.id.my_album_layout);
		my_album_layout.setOnClickListener(this);
		pullscrollview = (PullToRefreshScrollView) getViewById(R.id.pullscrollview);
		pullscrollview.setOnRefreshListener(this);
		
		avater_img = (ImageView) getViewById(R.id.avater_img);
		user_name = (TextView) getViewById(R.id.user_name);
		level = (TextView) getViewById(R.id.level);
		gender = (TextView) getViewById(R.id.gender);
		star = (TextView) getViewById(R.id.star);
		user_attribute_layout = (LinearLayout) getViewById(R.id.user_attribute_layout);
		
		// The receiver field is set when the object is constructed, so it exists before this
		// registration; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_MINE_ACTION);
		registerReceiver(broadcastReceiver, filter);
		// The first draw uses cached data only; fresh data is fetched only on pull-down.
		updateUserInfo();
	}
	
	// 动态更新个人信息
	private void updateUserInfo(){
		// The love-tips entry is visible in both branches, while the service entry needs a
		// logged-in user of the high type.
		if (CommonUtils.isLogin()) {
			User user = CommonUtils.getUserInfo();
			GlideUtils.loadHead(mContext, user.getHeadimg(), avater_img);
			user_name.setText(user.getNickName());
			level.setText(user.getUserLevel());
			CommonUtils.setSexDrawables(mContext, gender, user.getSex());
			gender.setText(user.getAge());
			star.setText(user.getConstellation());
			user_attribute_layout.setVisibility(View.VISIBLE);
			my_lovetips_layout.setVisibility(View.VISIBLE);
			boolean isHighUser = CommonUtils.isHighUser(user.getType());
			if(isHighUser){
				my_service_layout.setVisibility(View.VISIBLE);
			}else{
				my_service_layout.setVisibility(View.GONE);
			}
		} else {
			avater_img.setImageResource(R.drawable.icon_default_head);
			user_name.setText("未登录");
			user_attribute_layout.setVisibility(View.GONE);
			my_lovetips_layout.setVisibility(View.VISIBLE);
			my_service_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses are handed to the parent activity that hosts this screen, which then decides
		// what Back does.
		return getParent().onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused through setClass; the album case builds its own because it needs
		// extras.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_right:
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.mine_detail_ray:
			// Login-gated entries follow the same shape: open the target when logged in, otherwise
			// open LoginActivity and stop.
			if (CommonUtils.isLogin()) {
				intent.setClass(this, PersonInfoActivity.class);
				startActivity(intent);
			} else {
				Intent login_intent = new Intent(MineActivity.this, LoginActivity.class);
				startActivity(login_intent);
			}
			break;

		case R.id.my_album_layout:
			if (!CommonUtils.isLogin()) {
				Intent login_intent = new Intent(MineActivity.this, LoginActivity.class);
				startActivity(login_intent);
				break;
			}
			// The user's own id, name and avatar are passed, so DynamicActivity shows this user's
			// album.
			User user = CommonUtils.getUserInfo();
			intent = new Intent(this, DynamicActivity.class);
			intent.putExtra("userId", user.getId());
			intent.putExtra("userName", user.getNickName());
			intent.putExtra("userAvater", user.getHeadimg());
			startActivity(intent);
			break;
		case R.id.my_order_layout:
			if (CommonUtils.isLogin()) {
				intent.setClass(this, OrderActivity.class);
				startActivity(intent);
			} else {
				Intent login_intent = new Intent(MineActivity.this, LoginActivity.class);
				startActivity(login_intent);
			}
			break;
		case R.id.my_wallet_layout:
			if (CommonUtils.isLogin()) {
				intent.setClass(this, WalletActivity.class);
				startActivity(intent);
			} else {
				Intent login_intent = new Intent(MineActivity.this, LoginActivity.class);
				startActivity(login_intent);
			}
			break;
		case R.id.my_comment_layout:
			if (CommonUtils.isLogin()) {
				intent.setClass(this, CommentActivity.class);
				startActivity(intent);
			} else {
				Intent login_intent = new Intent(MineActivity.this, LoginActivity.class);
				startActivity(login_intent);
			}
			break;
		case R.id.my_attention_layout:
			if (CommonUtils.isLogin()) {
				intent.setClass(this, AttentionActivity.class);
				startActivity(intent);
			} else {
				Intent login_intent = new Intent(MineActivity.this, LoginActivity.class);
				startActivity(login_intent);
			}
			break;
		case R.id.my_service_layout:
			if (CommonUtils.isLogin()) {
				intent.setClass(this, ServiceItemActivity.class);
				startActivity(intent);
			} else {
				Intent login_intent = new Intent(MineActivity.this, LoginActivity.class);
				startActivity(login_intent);
			}
			break;
		case R.id.my_lovetips_layout:
			// This entry has no login check, which matches its visibility in the logged-out
			// layout.
			intent.setClass(this, StrategyActivity.class);
			startActivity(intent);
			break;
		case R.id.my_invite_layout:
			if (CommonUtils.isLogin()) {
				intent.setClass(this, InviteCodeActivity.class);
				startActivity(intent);
			} else {
				Intent login_intent = new Intent(MineActivity.this, LoginActivity.class);
				startActivity(login_intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		QuLoveAction action;
		switch (requestCode) {
		case REQ_GETUSERINFO:
			action = new QuLoveAction(mContext);
			// The current user's id is passed for both arguments, taken from the cache at call
			// time.
			return action.getUserInfo(CommonUtils.getUserInfo().getId(), CommonUtils.getUserInfo().getId());
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		UserDetailResponse response;
		User user = null;
		switch (requestCode) {
		case REQ_GETUSERINFO:
			if (result != null) {
				response = (UserDetailResponse) result;
				if (response.isSuccess()) {
					if (response.getData() != null) {
						user = response.getData();
						// Saving first means later updateUserInfo calls and other screens read the
						// refreshed user.
						CommonUtils.saveUserInfo(user);
						user_name.setText(user.getNickName());
						level.setText(user.getUserLevel());
						CommonUtils.setSexDrawables(mContext, gender, user.getSex());
						gender.setText(user.getAge());
						star.setText(user.getConstellation());
						GlideUtils.loadHead(mContext, user.getHeadimg(), avater_img);
						boolean isHighUser = CommonUtils.isHighUser(user.getType());
						if(isHighUser){
							my_service_layout.setVisibility(View.VISIBLE);
						}else{
							my_service_layout.setVisibility(View.GONE);
						}
					}
				}
			}
			// These run even for a null or unsuccessful reply, so a failed refresh still stops the
			// spinner.
			LoadDialog.dismiss(mContext);
			pullscrollview.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case REQ_GETUSERINFO:
			// The dialog and spinner are closed here too, so a failed request does not leave the
			// pull stuck.
			LoadDialog.dismiss(mContext);
			pullscrollview.onRefreshComplete();
			
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Without a login there is no user id to query, so the pull finishes at once.
		if (!CommonUtils.isLogin()) {
			pullscrollview.onRefreshComplete();
			return;
		}
		request(REQ_GETUSERINFO);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initView.
		if(broadcastReceiver != null){
			unregisterReceiver(broadcastReceiver);
		}
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String command = intent.getAction();
				if (REFRESH_MINE_ACTION.equals(command)) {
		    		updateUserInfo();
				}
			}
		}
	};

}
