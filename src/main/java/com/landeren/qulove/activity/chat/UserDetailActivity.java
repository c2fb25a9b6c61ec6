/*
 * Shows another user's profile: basic details, photo album, gifts and paged comments. It also
 * offers follow, chat, a link to their posts and a link to their full gift list. The target user
 * comes from intent extras, or from the query string of the intent's data URI when those extras
 * are empty. initView starts three requests together: user info, gifts and the first page of
 * comments. Their results arrive separately in onSuccess, each by its request code. bean stays
 * null until user info has loaded, and the posts and chat buttons do nothing until then.
 */
package com.landeren.qulove.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.DetailCommentAdapter;
import com.landeren.qulove.activity.adapter.DetailGiftAdapter;
import com.landeren.qulove.activity.adapter.UserImageAdapter;
import com.landeren.qulove.activity.adapter.ViewPagerAdapter;
import com.landeren.qulove.activity.mine.DynamicActivity;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.AlbumData;
import com.landeren.qulove.model.response.AttentionResponse;
import com.landeren.qulove.model.response.CommentResponse;
import com.landeren.qulove.model.response.GetGiftListResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.model.response.UserDetailResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.AlbumImageView;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollGridView;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.autopager.AutoScrollViewPager;
import com.landeren.qulove.widget.autopager.CirclePageIndicator;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.utils.NToast;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{
	
	private final int REQ_GETUSERINFO = 4001;
	private final int REQ_ATTENTION = 4002;
	private final int REQ_GETGIFTLIST = 4003;
	private final int REQ_GETEVALUATELIST = 4004;
	/**
	 * Id of the profile being shown; every request in doInBackground sends it.
	 */
	private String targetUid;
	private String nickName;
	private TextView tv_item_name;
	private TextView tv_level;
	private TextView tv_gender;
	private NoScrollGridView giftGridView;
	private NoScrollGridView dataGridView;
	private NoScrollerListView commentlistview;
	private DetailCommentAdapter commentAdapter;
	private DetailGiftAdapter giftAdapter;
	
	/**
	 * The loaded profile; null until the first successful REQ_GETUSERINFO.
	 */
	private User bean;
	private TextView tv_chat;
	private PullToRefreshScrollView refreshlistview;
	/**
	 * Comment page number. It is reset to 0 on pull-down, raised by pull-up and replaced by the
	 * page the server reports on success.
	 */
	private int pageNo = 0;
	private TextView tv_commentempty;
	private LinearLayout layout_giftmore;
	private TextView tv_giftempty;
	private TextView tv_star;
	private UserImageAdapter imgAdapter;
	private TextView tv_body;
	private TextView tv_sexual;
	private TextView tv_xingzuo;
	private TextView tv_attention;
	private TextView tv_tag;
	private TextView tv_feeling;
	private TextView tv_loveword;
	private TextView tv_dynamic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_userdetail_layout);
		targetUid = getIntent().getStringExtra("targetUid");
		nickName = getIntent().getStringExtra("nickName");
		
		// For example, a URI that carries "?targetUid=…&title=…" fills both fields when the extras
		// are missing. The title parameter becomes the nickname shown as the screen title.
		if (TextUtils.isEmpty(targetUid)) {
			targetUid = getIntent().getData().getQueryParameter("targetUid");
		}
		
		if (TextUtils.isEmpty(nickName)) {
			nickName = getIntent().getData().getQueryParameter("title");
		}
		
		// Shows the follow icon before the follow state is known; REQ_GETUSERINFO later sets the
		// icon from attentionFlag.
		setBtnRight(R.drawable.nev_icon_concern);
		
		btn_right.setTextColor(getResources().getColor(R.color.theme_color));
		btn_right.setOnClickListener(this);
		setTitle(nickName);
		initView();
	}

	private void initView() {
		refreshlistview = (PullToRefreshScrollView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		tv_item_name = (TextView) getViewById(R.id.tv_item_name);
		tv_level = (TextView) getViewById(R.id.tv_level);
		tv_gender = (TextView) getViewById(R.id.tv_gender);
		tv_star = (TextView) getViewById(R.id.tv_star);
		tv_attention = (TextView) getViewById(R.id.tv_attention);
		
		layout_giftmore = (LinearLayout) getViewById(R.id.layout_giftmore);
		layout_giftmore.setOnClickListener(this);
		
		albumViewpager = (AutoScrollViewPager) getViewById(R.id.albumViewpager);
		indicator = (CirclePageIndicator) getViewById(R.id.indicator);
		
		tv_xingzuo = (TextView) getViewById(R.id.tv_xingzuo);
		tv_tag = (TextView) getViewById(R.id.tv_tag);
		tv_body = (TextView) getViewById(R.id.tv_body);
		tv_sexual = (TextView) getViewById(R.id.tv_sexual);
		tv_feeling = (TextView) getViewById(R.id.tv_feeling);
		tv_chat = (TextView) getViewById(R.id.tv_chat);
		
		tv_loveword = (TextView) getViewById(R.id.tv_loveword);
		tv_chat.setOnClickListener(this);
		tv_dynamic = (TextView) getViewById(R.id.tv_dynamic);
		tv_dynamic.setOnClickListener(this);
		
		imgAdapter = new UserImageAdapter(mContext);
		dataGridView = (NoScrollGridView) getViewById(R.id.dataGridView);
		dataGridView.setAdapter(imgAdapter);
		
		tv_giftempty = (TextView) getViewById(R.id.tv_giftempty);
		giftAdapter = new DetailGiftAdapter(mContext);
		giftGridView = (NoScrollGridView) getViewById(R.id.giftGridView);
		giftGridView.setAdapter(giftAdapter);
		
		tv_commentempty = (TextView) getViewById(R.id.tv_commentempty);
		commentAdapter = new DetailCommentAdapter(mContext);
		commentlistview = (NoScrollerListView) getViewById(R.id.commentlistview);
		commentlistview.setAdapter(commentAdapter);
		
		commentlistview.setFocusable(false);
		dataGridView.setFocusable(false);
		giftGridView.setFocusable(false);
		
		// One loading dialog covers three requests. The user-info and gift successes each dismiss
		// it, and the comment success does not.
		LoadDialog.show(mContext);
		request(REQ_GETUSERINFO);
		request(REQ_GETGIFTLIST);
		request(REQ_GETEVALUATELIST);
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		Object object = null;
		switch (requestCode) {
			case REQ_GETUSERINFO:
				// Sends the current user's id together with the target's id; the returned
				// attentionFlag tells whether the current user follows the target.
				object = action.getUserInfo(CommonUtils.getUserInfo().getId(), targetUid);
				break;
			case REQ_ATTENTION:
				// Toggles the follow state; REQ_ATTENTION's success reads the new state from
				// attentionFlag.
				object = action.attention(targetUid);
				break;
			case REQ_GETGIFTLIST:
				object = action.getDetailGiftList(targetUid);
				break; 
			case REQ_GETEVALUATELIST:
				object = action.getEvaluateListByUid(targetUid, pageNo);
				break;
			default:
				object = super.doInBackground(requestCode);
				break;
		}
		return object;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case REQ_GETUSERINFO:
				if (result != null) {
					UserDetailResponse res = (UserDetailResponse) result;
					if (res.isSuccess()){
						bean = res.getData();
						// The same image list feeds both the photo grid and the auto-scrolling
						// album pager.
						imgAdapter.setDataSet(bean.getImageList());
						imgAdapter.notifyDataSetChanged();
						initAlbumViews(bean.getImageList());
						// attentionFlag 0 shows the collection icon and 1 shows the concern icon;
						// any other value leaves the icon as it is.
						if(res.getData().getAttentionFlag() == 0){
							setBtnRight(R.drawable.nav_icon_collection);
						}
						else if(res.getData().getAttentionFlag() == 1){
							setBtnRight(R.drawable.nev_icon_concern);
						}
						
						tv_star.setText(bean.getConstellation());
						tv_item_name.setText(bean.getNickName());
						tv_level.setText(bean.getUserLevel());
						tv_gender.setText(bean.getAge());
						CommonUtils.setSexDrawables(mContext, tv_gender, bean.getSex());
						tv_attention.setText(bean.getAttention());
						tv_xingzuo.setText(bean.getConstellation());
						tv_tag.setText(bean.getTags());
						tv_body.setText(bean.getHotbody());
						tv_feeling.setText(bean.getFeeling());
						tv_sexual.setText(bean.getSexual());
						tv_loveword.setText(bean.getLoveword());
					} else {
						NToast.shortToast(mContext, res.getResultMsg());
					}
				}
				LoadDialog.dismiss(mContext);
				break;
			case REQ_ATTENTION:
				if (result != null) {
					AttentionResponse res = (AttentionResponse) result;
					if (res.isSuccess()){
						// Uses the same flag mapping as the profile load: 0 toasts "关注成功" (follow
						// succeeded) and 1 toasts "取消关注成功" (unfollow succeeded).
						if(res.getData().getAttentionFlag() == 0){
							setBtnRight(R.drawable.nav_icon_collection);
							NToast.shortToast(mContext, "关注成功！");
						}
						
						if(res.getData().getAttentionFlag() == 1){
							setBtnRight(R.drawable.nev_icon_concern);
							NToast.shortToast(mContext, "取消关注成功！");
						}
					} else {
						NToast.shortToast(mContext, res.getResultMsg());
					}
				} 
				LoadDialog.dismiss(mContext);
				break;
			case REQ_GETGIFTLIST:
				if (result != null) {
					GetGiftListResponse res = (GetGiftListResponse) result;
					if (res.isSuccess()){
						// A null gift list keeps the gifts shown before.
						if(res.getData().getGiftList()!= null){
							giftAdapter.setDataSet(res.getData().getGiftList());
							giftAdapter.notifyDataSetChanged();
						}
					} else {
						NToast.shortToast(mContext, res.getResultMsg());
					}
					// The empty label follows whatever the adapter holds after the response. If a
					// failed reload leaves old gifts in place, the label stays hidden.
					if(giftAdapter.getDataSet() ==null || giftAdapter.getDataSet().size()==0){
						tv_giftempty.setVisibility(View.VISIBLE);
					}
					else{
						tv_giftempty.setVisibility(View.GONE);
					}
				}
				LoadDialog.dismiss(mContext);
				break;
			case REQ_GETEVALUATELIST:
				if (result != null) {
					CommentResponse res = (CommentResponse) result;
					if (res.isSuccess()){
						// As with gifts, the page is passed to the adapter before the new comments
						// are appended, and the empty label then shows only when nothing is held
						// at all.
						pageNo = res.getPageNo();
						commentAdapter.checkeData(pageNo);
						commentAdapter.addData(res.getData().getEvaluateList());
						commentAdapter.notifyDataSetChanged();
						res.doPageInfo(refreshlistview);
					} else {
						NToast.shortToast(mContext, res.getResultMsg());
					}
					if(commentAdapter.getDataSet() == null ||commentAdapter.getDataSet().size() ==0){
						tv_commentempty.setVisibility(View.VISIBLE);
					}
					else{
						tv_commentempty.setVisibility(View.GONE);
					}
				}
				// Ends the pull spinner on every comment response, including null results.
				refreshlistview.onRefreshComplete();
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// Every failure case closes the dialog and ends the refresh spinner.
		switch (requestCode) {
			case REQ_ATTENTION:
			case REQ_GETUSERINFO:
				LoadDialog.dismiss(mContext);
				refreshlistview.onRefreshComplete();
				break;
			case REQ_GETGIFTLIST:
				LoadDialog.dismiss(mContext);
				refreshlistview.onRefreshComplete();
				break;
			case REQ_GETEVALUATELIST:
				LoadDialog.dismiss(mContext);
				refreshlistview.onRefreshComplete();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the target's posts, passing id, nickname and avatar. It does nothing until the
		// profile has loaded.
		case R.id.tv_dynamic:	//动态
			if(bean!=null){
				String userId = bean.getId();
				String userName = bean.getNickName();
				String userAvater = bean.getHeadimg();
				Intent intent = new Intent(mContext, DynamicActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("userName", userName);
				intent.putExtra("userAvater", userAvater);
				startActivity(intent);
			}
			break;
		case R.id.layout_giftmore:
			// This intent variable is declared in this case, but its scope is the whole switch, so
			// the later cases reuse it by assignment.
			Intent intent = new Intent(mContext, GiftListActivity.class);
			intent.putExtra("uid", targetUid);
			startActivity(intent);
			break;
		case R.id.tv_chat:
			// Logs the analytics event before the login check, so taps by logged-out users are
			// counted too.
			MobclickAgent.onEvent(mContext, "有本事趣爱");
			if(!CommonUtils.isLogin()){
					intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
					break;
			}
			
			if(!(bean ==null)){
				if(CommonUtils.isMyself(bean)){
					NToast.shortToast(mContext, "不能跟自己聊天哦！");
					// Returns instead of breaking; both leave onClick, since nothing follows the
					// switch.
					return;
				}
				
				if (RongIM.getInstance() != null)
					RongIM.getInstance().startPrivateChat(this, bean.getId(), bean.getNickName());
			}
			break;
			
		case R.id.btn_right: //关注
			// Logged-out users go to login, and no follow request is sent.
			if(!CommonUtils.isLogin()){
				intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				break;
			}
			LoadDialog.show(mContext);
			request(REQ_ATTENTION);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Resets comments to the first page and reloads all three sections, matching what initView
		// does.
		pageNo = 0;
		request(REQ_GETUSERINFO);
		request(REQ_GETGIFTLIST);
		request(REQ_GETEVALUATELIST);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up loads only the next comment page; profile and gifts stay as they are.
		pageNo +=1;
		request(REQ_GETEVALUATELIST);
	}
	
	private AutoScrollViewPager albumViewpager;
	private CirclePageIndicator indicator;
	
	/**
	 * Builds one AlbumImageView page for each image URL. Each page gets the whole list plus its
	 * own index, so a list of 3 URLs gives pages at positions 0, 1 and 2. A null or empty list
	 * gives a pager with no pages. A new adapter replaces the old one on every profile load. The
	 * indicator is then bound, and auto-scroll restarts with an interval of 5000.
	 */
	private void initAlbumViews(List<String> albumlist) {
		ArrayList<View> pageViews = new ArrayList<View>();
		if (albumlist != null && albumlist.size() > 0) {
			for (int i = 0; i < albumlist.size(); i++) {
				AlbumImageView albumImageView = new AlbumImageView(mContext, albumlist);
				AlbumData album = new AlbumData();
				album.setImgurl(albumlist.get(i));
				album.setPosition(i);
				albumImageView.setData(album);
				pageViews.add(albumImageView);
			}
		}
		albumViewpager.setAdapter(new ViewPagerAdapter(pageViews));
		indicator.setViewPager(albumViewpager);
		albumViewpager.setInterval(5000);
		albumViewpager.startAutoScroll();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
