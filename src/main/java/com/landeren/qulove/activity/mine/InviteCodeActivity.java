/*
 * Shows the signed-in user's invite code and shares it through ShareSDK's one-key share to WeChat,
 * Sina Weibo, QZone or text message. initView reads the code and avatar URL from
 * CommonUtils.getUserInfo() into fields. Each of the four buttons passes those fields with its
 * platform name to showShare, which builds and shows a share with a fixed title, text template,
 * links and logo.
 */
package com.landeren.qulove.activity.mine;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;

public class InviteCodeActivity extends BaseActivity
		implements View.OnClickListener {

	private TextView tv_friend, tv_sina, tv_qqzone, tv_shortmessage, invite_code;
	private String mInviteCode, mUserAvater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_invite_code_layout);
		initView();
	}
	private void initView() {
		tv_title.setText(getString(R.string.mine_item_invitecode));
		tv_friend = (TextView)getViewById(R.id.tv_friend);
		tv_friend.setOnClickListener(this);
		tv_sina = (TextView)getViewById(R.id.tv_sina);
		tv_sina.setOnClickListener(this);
		tv_qqzone = (TextView)getViewById(R.id.tv_qqzone);
		tv_qqzone.setOnClickListener(this);
		tv_shortmessage = (TextView)getViewById(R.id.tv_shortmessage);
		tv_shortmessage.setOnClickListener(this);
		invite_code = (TextView)getViewById(R.id.invite_code);
		// Without user info both fields stay null and the code view is left unset.
		if(CommonUtils.getUserInfo() != null){
			User user = CommonUtils.getUserInfo();
			mUserAvater = user.getHeadimg();
			mInviteCode = user.getInvitcode();
			invite_code.setText(mInviteCode);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			// Each button maps to one platform; all four pass false for showContentEdit, so
			// showShare sets silent to true.
			case R.id.tv_friend:
				showShare(this, Wechat.NAME, false, mInviteCode, mUserAvater);
				break;
			case R.id.tv_sina:
				showShare(this, SinaWeibo.NAME, false, mInviteCode, mUserAvater);
				break;
			case R.id.tv_qqzone:
				showShare(this, QZone.NAME, false, mInviteCode, mUserAvater);
				break;
			case R.id.tv_shortmessage:
				showShare(this, ShortMessage.NAME, false, mInviteCode, mUserAvater);
				break;
		}
	}


	/**
	 * Builds a fresh OnekeyShare on every call; showContentEdit is inverted into the silent flag,
	 * and a null platform leaves the platform unset. The invite code is joined into the share text
	 * and the avatar URL becomes the share image.
	 */
	public static void showShare(Context context, String platformToShare, boolean showContentEdit, String mInviteCode, String mUserAvater) {
		OnekeyShare oks = new OnekeyShare();
		boolean silent = !showContentEdit;
		oks.setSilent(silent);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("趣爱大师");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.share.example");
		// text是分享文本
		oks.setText("您的专属邀请码"+mInviteCode+", 带上你滴小伙伴，一起趣爱吧！");
		// imageUrl是图片的网络路径
		oks.setImageUrl(mUserAvater);
		oks.setUrl("http://www.share.example");
		// comment是我对这条分享的评论
		oks.setComment("趣爱大师是一款90后社交新人类必备的情趣恋爱社交软件。通过极致的匿名聊天，魅力速配和赏金猎人，加上时尚情趣艺术、二次元文化潮流，趣爱大师致力于打造新人类最专业，最有情趣的恋爱社区。");
		// site是分享此内容的网站名称
		oks.setSite("趣爱大师");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.share.example");
		// venueName是分享社区名称
		oks.setVenueName("趣爱大师");
		// venueDescription是分享社区描述
		oks.setVenueDescription("趣爱大师是一款90后社交新人类必备的情趣恋爱社交软件。通过极致的匿名聊天，魅力速配和赏金猎人，加上时尚情趣艺术、二次元文化潮流，趣爱大师致力于打造新人类最专业，最有情趣的恋爱社区。");
		// Adds a custom entry with the launcher icon, whose click handler does nothing.
		oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher),
				"趣爱大师", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		// Nothing is shared until show is called, so every setting above must be made before this
		// line.
		oks.show(context);
	}

}
