/*
 * Drives the home screen: a pull-to-refresh scroll view holding two auto-scrolling ad pagers, a
 * vertical banner, a product grid, a shuffled grid of newest users and a paged grid of users. Each
 * load is named by one of five request codes. doInBackground maps a code to a QuLoveAction call,
 * and onSuccess or onFailure applies the response to the matching views. pageNo is the shared
 * paging state. Pull-down, a new filter or a refresh broadcast resets it to 0, and pull-up raises
 * it. It is then replaced by the server's page number, or rolled back on failure. The match,
 * hunter and sign-in entries send users who are not logged in to the login screen instead.
 */
package com.landeren.qulove.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseTopActivity;
import com.landeren.qulove.activity.MainActivity;
import com.landeren.qulove.activity.adapter.HomeItemAdapter;
import com.landeren.qulove.activity.adapter.HomeRankAdapter;
import com.landeren.qulove.activity.adapter.ProductItemAdapter;
import com.landeren.qulove.activity.adapter.VerticalBannerAdapter;
import com.landeren.qulove.activity.adapter.ViewPagerAdapter;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.activity.mine.StrategyActivity;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.more.WebActivity;
import com.landeren.qulove.model.UserParam;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.AdData;
import com.landeren.qulove.model.response.CheckInResponse;
import com.landeren.qulove.model.response.GetAdListResponse;
import com.landeren.qulove.model.response.GetRecommendData;
import com.landeren.qulove.model.response.GetRecommendResponse;
import com.landeren.qulove.model.response.GetUserListResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.model.response.VersionData;
import com.landeren.qulove.model.response.VersionResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.UpdateManager;
import com.landeren.qulove.widget.AdImageView;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollGridView;
import com.landeren.qulove.widget.autopager.AutoScrollViewPager;
import com.landeren.qulove.widget.autopager.CirclePageIndicator;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.landeren.qulove.widget.sweetAlert.SweetAlertDialog;
import com.landeren.qulove.widget.verticalbanner.VerticalBannerView;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.utils.NToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 首页
 */
public class HomeActivity extends BaseTopActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>{
	
	/**
	 * The action the receiver registered in initView listens for. A broadcast with it resets
	 * paging and reloads recommendations and users without showing the loading dialog.
	 */
	public static final String HOME_REFRESH_ACTION = "home.refresh.action";
	
	/**
	 * Each request code is passed to request and switched on in doInBackground, onSuccess and
	 * onFailure, so the five values must stay distinct.
	 */
	private final int REQ_GETADLIST = 2001;
	private final int REQ_GETRECOMMENDLIST = 2002;
	private final int REQ_GETUSERLIST = 2003;
	private final int REQ_CHECKIN = 2004;
	private final int REQ_UPDATE = 2005;
	
	private QuLoveAction action;
	private PullToRefreshScrollView refreshlistview;
	
	private AutoScrollViewPager adViewpager;
	private CirclePageIndicator indicator;
	private NoScrollGridView activeGridView;
	private NoScrollGridView loverGridView;
	private NoScrollGridView productGridView;
	private HomeRankAdapter activeAdapter;
	private ProductItemAdapter productAdapter;
	private VerticalBannerAdapter verticalAdapter;
	private HomeItemAdapter loverAdapter;
	private VerticalBannerView bannerView;
	private AutoScrollViewPager proViewpager;
	private CirclePageIndicator proindicator;
	private LinearLayout layout_rank, layout_product;
	/**
	 * The last recommendation payload, kept so the change button can reshuffle the newest users
	 * without another request. It is null until the first successful load.
	 */
	private GetRecommendData recommendData;
	private TextView tv_rang_change,tv_primer,tv_match,tv_hunter,tv_signin;
	/**
	 * The filter sent with every user-list request. It starts empty and is replaced by the filter
	 * screen's result in onActivityResult.
	 */
	private UserParam userParam;
	
	private int pageNo = 0;
	/**
	 * Starts false and turns true at the first pull-down. It is passed only to getAdList.
	 */
	private boolean isRefresh = false;
	/**
	 * The server version and download path from the version check, both handed to UpdateManager.
	 */
	private String mServiceVersion;
	private String androidPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		// initView has already started the ad, recommendation and user-list loads, so the version
		// check is queued after them.
		initView();
		request(REQ_UPDATE);
	}

	private void initView(){
		action = new QuLoveAction(mContext);
		tv_title.setText(getString(R.string.menu_home_title));
		// Giving the title focus in touch mode makes initial focus sit on it rather than on a
		// focusable view further down the page.
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
		
		setBtnLeft(R.drawable.nav_icon_filter);
		btn_left.setOnClickListener(this);
		setBtnRight(R.drawable.nav_icon_search);
		btn_right.setOnClickListener(this);
		
		verticalAdapter = new VerticalBannerAdapter();
		bannerView = (VerticalBannerView) getViewById(R.id.banner_vertical);
		// The whole banner view shares one click handler, which opens the strategy screen
		// whichever item is showing.
		bannerView.setOnClickListener(this);
		

		layout_rank = (LinearLayout) getViewById(R.id.layout_rank);
		layout_rank.setOnClickListener(this);
		
		layout_product = (LinearLayout) getViewById(R.id.layout_product);
		layout_product.setOnClickListener(this);
		
		tv_rang_change = (TextView) getViewById(R.id.tv_rang_change);
		tv_rang_change.setOnClickListener(this);
		
		tv_primer = (TextView) getViewById(R.id.tv_primer);
		tv_primer.setOnClickListener(this);
		
		tv_match = (TextView) getViewById(R.id.tv_match);
		tv_match.setOnClickListener(this);
		
		tv_hunter = (TextView) getViewById(R.id.tv_hunter);
		tv_hunter.setOnClickListener(this);
		
		tv_signin = (TextView) getViewById(R.id.tv_signin);
		tv_signin.setOnClickListener(this);
		

		refreshlistview = (PullToRefreshScrollView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setPullToRefreshOverScrollEnabled(false);
		// Starts with pull-down only. After each user-list load, onSuccess hands this view to the
		// response's doPageInfo.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		adViewpager = (AutoScrollViewPager) getViewById(R.id.adViewpager);
		indicator = (CirclePageIndicator) getViewById(R.id.indicator);
		
		proViewpager = (AutoScrollViewPager) getViewById(R.id.proViewpager);
		proindicator = (CirclePageIndicator) getViewById(R.id.proindicator);
		
		activeAdapter = new HomeRankAdapter(mContext);
		activeGridView = (NoScrollGridView) getViewById(R.id.activeGridView);
		activeGridView.setAdapter(activeAdapter);
		activeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				User bean = activeAdapter.getItem(position);
				Intent intent = new Intent(mContext , UserDetailActivity.class);
				// The detail screen gets the user id and nickname as extras, and the lover grid
				// below sends the same two.
				intent.putExtra("targetUid", bean.getId());
				intent.putExtra("nickName", bean.getNickName());
				startActivity(intent);
			}
		});
		
		productAdapter = new ProductItemAdapter(mContext);
		productGridView = (NoScrollGridView) getViewById(R.id.productGridView);
		productGridView.setAdapter(productAdapter);
		productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				AdData bean = productAdapter.getItem(position);
				// A product without a link does nothing when tapped.
				if (!TextUtils.isEmpty(bean.getLink())) {
					Intent intent = new Intent(HomeActivity.this, WebActivity.class);
					intent.putExtra("url", bean.getLink());
					startActivity(intent);
				}
			}
		});
		
		loverAdapter = new HomeItemAdapter(mContext);
		loverGridView = (NoScrollGridView) getViewById(R.id.loverGridView);
		loverGridView.setAdapter(loverAdapter);
		loverGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				User bean = loverAdapter.getItem(position);
				Intent intent = new Intent(mContext , UserDetailActivity.class);
				intent.putExtra("targetUid", bean.getId());
				intent.putExtra("nickName", bean.getNickName());
				startActivity(intent);
			}
		});

		// 收到刷新广播时重新加载推荐和用户列表
		IntentFilter mFilter=new IntentFilter();
		mFilter.addAction(HOME_REFRESH_ACTION);
		// The receiver field is initialized when the activity is constructed, so it is ready here.
		// onDestroy unregisters it.
		registerReceiver(broadcastReceiver, mFilter);
		
		userParam = new UserParam();
		
		// Only the user-list handlers in onSuccess and onFailure dismiss this dialog. It stays up
		// until the user list answers, even if ads or recommendations finish first.
		LoadDialog.show(mContext);
		request(REQ_GETADLIST,false);
		request(REQ_GETRECOMMENDLIST,false);
		request(REQ_GETUSERLIST,false);
	}
	
	/**
	 * Builds one AdImageView page per ad. A null or empty list gives a pager with no pages, and
	 * the indicator and auto-scroll are set up either way.
	 */
	private void initAdViews(List<AdData> adlist){
		ArrayList<View> pageViews = new ArrayList<View>();
		if (adlist != null && adlist.size() > 0) {
			for (AdData item : adlist) {
				AdImageView adImageView = new AdImageView(mContext);
				adImageView.setUrl(item);
				pageViews.add(adImageView);
			}
		}

		ViewPagerAdapter mainAdAdapter = new ViewPagerAdapter(pageViews);
		adViewpager.setAdapter(mainAdAdapter);
		indicator.setViewPager(adViewpager);
		adViewpager.setInterval(5000);
		adViewpager.startAutoScroll();
	}
	
	/**
	 * Works like initAdViews, but for the second pager and its indicator.
	 */
	private void initProAdViews(List<AdData> adlist){
		ArrayList<View> pageViews = new ArrayList<View>();
		if (adlist != null && adlist.size() > 0) {
			for (AdData item : adlist) {
				AdImageView adImageView = new AdImageView(mContext);
				adImageView.setUrl(item);
				pageViews.add(adImageView);
			}
		}

		ViewPagerAdapter mainAdAdapter = new ViewPagerAdapter(pageViews);
		proViewpager.setAdapter(mainAdAdapter);
		proindicator.setViewPager(proViewpager);
		proViewpager.setInterval(5000);
		proViewpager.startAutoScroll();
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		// Maps each request code to one QuLoveAction call and returns its response. An unknown
		// code returns null.
		BaseResponse response = null;
		switch (requestCode) {
		case REQ_GETADLIST:
			response = action.getAdList(null, isRefresh);
			break;
		case REQ_GETRECOMMENDLIST:
			response= action.getRecommendList();
			break;
		case REQ_GETUSERLIST:
			response = action.getUserList(userParam, pageNo);
			break;
		case REQ_CHECKIN:
			// Assumes a logged-in user: onClick sends this code only after CommonUtils.isLogin()
			// returns true.
			response = action.checkIn(CommonUtils.getUserInfo().getId());
			break;
		case REQ_UPDATE:
			response = action.versionUpdate();
			break;
		default:
			break;
		}
		return response;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQ_GETADLIST:
			if (result != null) {
				GetAdListResponse res = (GetAdListResponse) result;
				if (res.isSuccess()) {
					// The response is only checked for success. The four ad lists are read from
					// CommonUtils under the numbers 1, 8, 6 and 5, and they feed the main pager,
					// the second pager, the product grid and the vertical banner.
					initAdViews(CommonUtils.getAdList(1));
					initProAdViews(CommonUtils.getAdList(8));
					productAdapter.setDataSet(CommonUtils.getAdList(6));
					productAdapter.notifyDataSetChanged();
					verticalAdapter.setData(CommonUtils.getAdList(5));
					bannerView.setAdapter(verticalAdapter);
					// Stopping before starting restarts the banner with the new data, even when an
					// earlier load left it running.
					bannerView.stop();
					bannerView.start();
				}
			}
			break;
		case REQ_GETRECOMMENDLIST:
			if (result != null) {
				GetRecommendResponse res = (GetRecommendResponse) result;
				if (res.isSuccess()) {
					recommendData = res.getData();
					// getRandomCommend shuffles recommendData's newest list in place before it
					// picks users.
					activeAdapter.setDataSet(getRandomCommend(recommendData.getNewestList()));
					activeAdapter.notifyDataSetChanged();
				}
			}
			break;
		case REQ_GETUSERLIST:
			if (result != null) {
				GetUserListResponse res = (GetUserListResponse) result;
				if (res.isSuccess()) {
					// The server's page number replaces the local value raised by pull-up. It is
					// passed to the adapter before the new users are appended.
					pageNo = res.getPageNo();
					loverAdapter.checkeData(pageNo);
					loverAdapter.addData(res.getData().getUserList());
					loverAdapter.notifyDataSetChanged();
					res.doPageInfo(refreshlistview);
				} else {
					// An unsuccessful answer rolls back one page the same way onFailure does, and
					// never goes below 0.
					pageNo = Math.max(0, pageNo - 1);
				}
			}
			// Runs even for a null result, so the pull indicator and the loading dialog close
			// after every user-list answer.
			refreshlistview.onRefreshComplete();
			LoadDialog.dismiss(mContext);
			break;
		case REQ_CHECKIN:
		    if (result != null) {
				CheckInResponse res = (CheckInResponse) result;
				if (res.isSuccess()) {
					// The reward amount comes from the check-in data. An unsuccessful check-in
					// shows the server's message as a toast instead.
					new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText("温馨提示")
					.setContentText("恭喜你，签到成功！奖励"+res.getData().getLovebi()+"个恋爱币！")
					.setConfirmText("确定")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					})
						.show();
				}
				else {
					NToast.longToast(mContext, res.getResultMsg());
				}
			}
		    // Closes the dialog that onClick opened when sign-in was tapped.
		    LoadDialog.dismiss(mContext);
			break;
		case REQ_UPDATE:
			if (result != null) {
				VersionResponse response = (VersionResponse) result;
				if (response.isSuccess() && response.getData() != null) {
					VersionData versionData = response.getData();
					androidPath = versionData.getAndPath();
					mServiceVersion = versionData.getVersion();
					// The version type, download path, server version and description go to
					// UpdateManager, which is shown right away.
					UpdateManager updateManager = new UpdateManager(mContext, versionData.getType(), androidPath, mServiceVersion, versionData.getDescription());
					updateManager.show();
				}
				else {
					NToast.shortToast(this, response.getResultMsg());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The base handling runs first. Only the user-list and check-in codes need cleanup here,
		// because only they close the loading dialog.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case REQ_GETUSERLIST:
			// A pull-up that fails goes back to the page last shown, so the next one asks again.
			pageNo = Math.max(0, pageNo - 1);
			refreshlistview.onRefreshComplete();
			LoadDialog.dismiss(mContext);
			break;
		case REQ_CHECKIN:
			LoadDialog.dismiss(mContext);
			break;
		default:
			break;
		}
	}
	
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	        // Every key, including Back, is handed to the parent activity that embeds this screen,
	        // and its answer is returned.
	        return getParent().onKeyDown(keyCode, event);

	    }
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_primer:
			intent = new Intent(this, PrimerActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_match:
			// Match, hunter and sign-in need a login. Without one, the login screen opens instead.
			if (CommonUtils.isLogin()) {
				intent = new Intent(mContext, MatchActivity.class);
				startActivity(intent);
			}
			else {
				intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_hunter:
			if (CommonUtils.isLogin()) {
				intent = new Intent(mContext, HunterActivity.class);
				startActivity(intent);
			}
			else {
				intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_signin:
			if (CommonUtils.isLogin()) {
				LoadDialog.show(mContext);
				request(REQ_CHECKIN);
			}
			else {
				intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.banner_vertical:
			intent = new Intent(this, StrategyActivity.class);
			startActivity(intent);
			
			break;
		case R.id.layout_rank:
			intent = new Intent(this, RankActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_rang_change:
			// Reshuffles the cached newest users locally. Before the first successful
			// recommendation load, the tap does nothing.
			if (recommendData != null) {
				activeAdapter.setDataSet(getRandomCommend(recommendData.getNewestList()));
				activeAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.layout_product:
			intent = new Intent(mContext, MainActivity.class);
			// Asks MainActivity to select its mall tab. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
			// MainActivity in the task and finishes the activities above it.
			intent.putExtra("checkedId", R.id.radio_mall);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.btn_left:
			intent = new Intent(this, FilterActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_right:
			intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Resets paging, then reloads ads, recommendations and the first user page. isRefresh is
		// set before the ad request reads it.
		pageNo = 0;
		isRefresh = true;
    	request(REQ_GETADLIST, false);
    	request(REQ_GETRECOMMENDLIST,false);
		request(REQ_GETUSERLIST,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The user-list request reads pageNo, so the page is raised before the call.
		pageNo ++;
		request(REQ_GETUSERLIST);
	}
	/**
	 * @Description: 随机推荐
	 */
	private List<User> getRandomCommend(List<User> list){
		// Shuffles the given list in place, which reorders the caller's list, and copies its first
		// count users into a new list. Null or empty input gives an empty list.
		List<User> commlist = new CopyOnWriteArrayList<User>();
		if (list != null && list.size() > 0) {
			Collections.shuffle(list);
			int count;
			// More than 9 users gives 9, 7 or 8 gives 6, 4 or 5 gives 3, and every other size uses
			// the whole list. For example, 10 gives 9, exactly 9 gives 9, 8 gives 6, 6 gives 6, 5
			// gives 3 and 2 gives 2.
			if (list.size() > 9) {
				count = 9;
			}
			else if (list.size() > 6 && list.size() < 9) {
				count = 6;
			}
			else if (list.size() > 3 && list.size() < 6) {
				count = 3;
			}
			else {
				count = list.size();
			}
			for (int i = 0; i < count; i++) {
				commlist.add(list.get(i));
			}
			
		}
		return commlist;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checks only the result code and data, not requestCode. Any OK result with a "userParam"
		// JSON extra replaces the filter and reloads the user list from the first page. A parse error is only printed,
		// and the old filter stays.
		if (resultCode == RESULT_OK && data != null) {
			try {
				String json = data.getStringExtra("userParam");
				userParam = JsonMananger.jsonToBean(json, UserParam.class);
				// Paging restarts at the first page for the new filter, and the user-list handlers
				// close this dialog.
				pageNo = 0;
				LoadDialog.show(mContext);
				request(REQ_GETUSERLIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unlike initView and pull-down, this path does not reload ads or show the loading
			// dialog.
			if (intent != null) {
				String command = intent.getAction();
				if(HOME_REFRESH_ACTION.equals(command)){
					pageNo = 0;
					request(REQ_GETRECOMMENDLIST);
					request(REQ_GETUSERLIST);
				}
			}
		}
	};
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}
}
