/*
 * Runs a quick-match screen: the user starts a scan, picks one of up to five randomly offered
 * users, and an order is sent to that user. On open it loads the service list and keeps the first
 * entry's id, amount and description. The match button requests random users and spins the radar
 * image. shuffleHead stores each received user as the tag of a cover and animates the covers, and
 * a tap on a tagged cover sends the order with the stored service values. On success a hello chat
 * message goes to the chosen user and a dialog offers the message tab of MainActivity.
 */
package com.landeren.qulove.activity.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.MainActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.GetRandomResponse;
import com.landeren.qulove.model.response.ServiceListResponse;
import com.landeren.qulove.model.response.ServiceModel;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.CircleImageView;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.sweetAlert.SweetAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sd.core.utils.NToast;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MatchActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_left;
	private Button btn_match;
	/**
	 * Spins img_scan while a match runs. It starts from the match button and is cleared when a
	 * cover is tapped or the random-user request fails.
	 */
	private Animation operatingAnim;
	private Animation coverAnim;
	private TextView tv_desc;
	
	private ImageView img_scan;
	private CircleImageView img_cover;
	
	private ImageView img_cover1;
	private ImageView img_cover2;
	private ImageView img_cover3;
	private ImageView img_cover4;
	private ImageView img_cover5;
	
	private final int REQ_GETRANDOMUSERLIST = 7090;
	/**
	 * Holds the five covers. shuffleHead reorders it in place, so after the first round its order
	 * no longer follows img_cover1 to img_cover5.
	 */
	private List<ImageView> headList;
	/**
	 * Holds the drift animations of the latest round. It is cancelled when the next round starts
	 * and in onDestroy, because its animators repeat without end.
	 */
	private AnimatorSet set;
	
	
	private final int REQ_SENDORDER = 7080;
	private String targetUid;
	private String sid;
	private String lovebi;
	private String description;
	private final int REQ_GETSERVICELIST = 7060;
	private int chatType = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_match_layout);
		
		setHeadVisibility(View.GONE);
		initView();
	}
	
	private void initView(){

		operatingAnim = AnimationUtils.loadAnimation(this,R.anim.radar_anim);
		operatingAnim.setInterpolator(new LinearInterpolator());
		img_scan = (ImageView) getViewById(R.id.img_scan);
		img_scan.clearAnimation();
		
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		
		tv_left = (TextView) getViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		
		btn_match = (Button) getViewById(R.id.btn_match);
		btn_match.setOnClickListener(this);
		
		coverAnim = AnimationUtils.loadAnimation(this,R.anim.radar_anim);
		coverAnim.setInterpolator(new LinearInterpolator());
		img_cover = (CircleImageView) getViewById(R.id.img_cover);
		// The center cover shows the current user's own avatar.
		ImageLoader.getInstance().displayImage(CommonUtils.getUserInfo().getHeadimg(), img_cover);
		
		headList = new CopyOnWriteArrayList<ImageView>();
		img_cover1 = (ImageView) getViewById(R.id.img_cover1);
		img_cover1.setOnClickListener(this);
		
		img_cover2 = (ImageView) getViewById(R.id.img_cover2);
		img_cover2.setOnClickListener(this);
		
		img_cover3 = (ImageView) getViewById(R.id.img_cover3);
		img_cover3.setOnClickListener(this);
		
		img_cover4 = (ImageView) getViewById(R.id.img_cover4);
		img_cover4.setOnClickListener(this);
		
		img_cover5 = (ImageView) getViewById(R.id.img_cover5);
		img_cover5.setOnClickListener(this);
		
		headList.add(img_cover1);
		headList.add(img_cover2);
		headList.add(img_cover3);
		headList.add(img_cover4);
		headList.add(img_cover5);
		
		request(REQ_GETSERVICELIST);
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		// Fetched on every call, although the random-user request does not use it.
		String uid = CommonUtils.getUserInfo().getId();
		switch (requestCode) {
		case REQ_GETRANDOMUSERLIST:
			return action.getRandomUserList();
		case REQ_SENDORDER:
			// targetUid comes from the tapped cover's tag, which onClick reads just before this
			// request.
			return action.sendOrder(uid, targetUid, chatType, sid, lovebi, description);
		case REQ_GETSERVICELIST:
			return action.getServiceList(uid, "2");
		}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			
			case REQ_GETRANDOMUSERLIST:
				if(result != null){
					GetRandomResponse res = (GetRandomResponse)result;
					if(res.isSuccess()){
						// The radar spin keeps running after this. It stops only when a cover is
						// tapped or the request fails.
						shuffleHead(headList, res.getData().getRandomUserList());
					}
				}
				break;
				
			case REQ_GETSERVICELIST:
				if(result != null){
					ServiceListResponse res = (ServiceListResponse)result;
					if(res.isSuccess()){
						List<ServiceModel> list = res.getData();
						if(list != null && list.size() > 0){
							ServiceModel bean = list.get(0);
							this.sid = String.valueOf(bean.getId());
							// Unlike HunterActivity, the amount and description here come from the
							// service entry, not from user input.
							this.lovebi = bean.getLovebi();
							this.description = bean.getDescription();
							tv_desc.setText(description);
						}
					}
				}
				LoadDialog.dismiss(mContext);
				break;
				
			case REQ_SENDORDER:
				if(result != null){
					BaseResponse res = (BaseResponse) result;
					if(res.isSuccess()){
						//发送打招呼消息
						sendHelloMessage(targetUid);
						// The hello message is sent before the dialog opens and does not wait for
						// its own result.
						new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("温馨提示")
						.setContentText("恭喜你，速配成功！耐心等待回复哦。。。")
						.setConfirmText("立即查看")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							 @Override
							 public void onClick(SweetAlertDialog sweetAlertDialog) {
								 
								 sweetAlertDialog.dismiss();
								 Intent intent = new Intent(mContext, MainActivity.class);
								 intent.putExtra("checkedId", R.id.radio_message);
								 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								 startActivity(intent);
							 }
						}).show();
					}else{
						// A failed order shows the server's message, while a null result shows
						// nothing.
						NToast.shortToast(mContext, res.getResultMsg());
					}
				}
				LoadDialog.dismiss(mContext);
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
			// Only the scan animation stops here. A failed REQ_SENDORDER has no case of its own.
			case REQ_GETRANDOMUSERLIST:
				img_scan.clearAnimation();
				break;
				
			case REQ_GETSERVICELIST:
				LoadDialog.dismiss(mContext);
				break;
		}
	}
	
	/**
	 * 发送打招呼消息
	 */
	private void sendHelloMessage(String takeUid){
		// Builds a private-conversation text message from the chat_hello_tips string, addressed to
		// takeUid, and hands it to RongIM, passing the same text again as the second argument.
		String msg = getResources().getString(R.string.chat_hello_tips);
		TextMessage myTextMessage = TextMessage.obtain(msg);
		Message myMessage = Message.obtain(takeUid, Conversation.ConversationType.PRIVATE, myTextMessage);
		RongIM.getInstance().sendMessage(myMessage, msg, null, new RongIMClient.SendMessageCallback() {
			
			// Both callbacks are empty, so the send result is dropped and the user sees nothing
			// either way.
			@Override
			public void onSuccess(Integer arg0) {
				
			}
			
			@Override
			public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
				
			}
		}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_cover1:
		case R.id.img_cover2:
		case R.id.img_cover3:
		case R.id.img_cover4:
		case R.id.img_cover5:
			// Tags are set only in shuffleHead. A slot that received no user this round has no tag.
			if(v.getTag() == null){
				NToast.shortToast(mContext, "还没有恋爱师哦！");
				return;
			}
			// Tags hold only User objects, because shuffleHead sets nothing else.
			User user = (User)v.getTag();
			targetUid = user.getId();
			
			if(TextUtils.isEmpty(targetUid)){
				NToast.shortToast(mContext, "恋爱师不能为空！");
				return;
			}
			
			if(TextUtils.isEmpty(sid)){
				NToast.shortToast(mContext, "套餐不能为空！");
				return;
			}
			
			// The scan stops as soon as an order goes out, before its result arrives.
			img_scan.clearAnimation();
			request(REQ_SENDORDER);
			break;
			
		case R.id.tv_left:
			finish();
			break;
			
		case R.id.btn_match:
			MobclickAgent.onEvent(mContext, "魅力速配");
			// Clearing first makes a repeated press restart the spin from the beginning.
			request(REQ_GETRANDOMUSERLIST);
			img_scan.clearAnimation();
			img_scan.startAnimation(operatingAnim);
			break;
		}
	}
	
	/**
	 * Shuffles the cover list. Then, only if users arrived, it clears every tag and gives user i
	 * to the i-th fixed cover field, so users past the fifth are dropped. For example, three users
	 * tag img_cover1 to img_cover3 and leave covers 4 and 5 untagged. The animation loop then
	 * walks the shuffled list, so the shuffle decides which cover gets which drift path, not which
	 * user it shows. A null or empty user list shuffles the list and changes nothing else.
	 */
	private void shuffleHead(List<ImageView> list, List<User> userList){
		Collections.shuffle(list);
		
		if(userList != null && userList.size() > 0){
			// A slot that this round leaves empty has no user to tap.
			for (ImageView cover : list) {
				cover.setTag(null);
			}
			for (int i = 0; i < userList.size(); i++) {
				User user = userList.get(i);
				if(i == 0){
					img_cover1.setTag(user);
					ImageLoader.getInstance().displayImage(user.getHeadimg(), img_cover1, CommonUtils.getOptions());
				}
				if(i == 1){
					img_cover2.setTag(user);
					ImageLoader.getInstance().displayImage(user.getHeadimg(), img_cover2, CommonUtils.getOptions());
				}
				if(i == 2){
					img_cover3.setTag(user);
					ImageLoader.getInstance().displayImage(user.getHeadimg(), img_cover3, CommonUtils.getOptions());
				}
				if(i == 3){
					img_cover4.setTag(user);
					ImageLoader.getInstance().displayImage(user.getHeadimg(), img_cover4, CommonUtils.getOptions());
				}
				if(i == 4){
					img_cover5.setTag(user);
					ImageLoader.getInstance().displayImage(user.getHeadimg(), img_cover5, CommonUtils.getOptions());
				} 
			}
			
			if(list != null && list.size() > 0){
				// One set is shared by every cover. Each startAnimator call adds a drift pair to
				// it and starts the set again. The set of the round before stops first.
				if (set != null) {
					set.cancel();
				}
				set = new AnimatorSet();  
				for (int i = 0; i < list.size(); i++) {
					// Scale and alpha run on their own, outside set, so set.cancel does not stop
					// them. They end after 500 ms and 2000 ms.
					ObjectAnimator.ofFloat(list.get(i), "scaleX", 0.2f,1.05f).setDuration(500).start();  
					ObjectAnimator.ofFloat(list.get(i), "scaleY", 0.2f,1.05f).setDuration(500).start();
					ObjectAnimator.ofFloat(list.get(i), "alpha", 0.2f,1,1).setDuration(2000).start();
					
					if(i == 0){
						// list.get(i) is the shuffled cover, while the setVisibility call targets
						// a fixed field. The loop runs all five indices, so every cover ends
						// visible, with or without a user.
						CommonUtils.animVisiable(mContext, list.get(i));
						img_cover1.setVisibility(View.VISIBLE);
						// Drift path in pixels: x goes 0, 6, -5, 0 and y goes 0, -2, 4, 0 over
						// each 2000 ms cycle.
						ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(list.get(i), "translationX", 0,6,-5,0);
						ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(list.get(i), "translationY", 0,-2,4,0);
						
						startAnimator(set, translationXAnim, translationYAnim);
					}else if(i == 1){
						CommonUtils.animVisiable(mContext, list.get(i));
						img_cover2.setVisibility(View.VISIBLE);
						ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(list.get(i), "translationX", 0,-2,3,0);
						ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(list.get(i), "translationY", 0,2,-3,0);
						
						startAnimator(set, translationXAnim, translationYAnim);
					}else if(i == 2){
						CommonUtils.animVisiable(mContext, list.get(i));
						img_cover3.setVisibility(View.VISIBLE);
						ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(list.get(i), "translationX", 0,4,-2,0);
						ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(list.get(i), "translationY", 0,-3,2,0);
						
						startAnimator(set, translationXAnim, translationYAnim);
					}else if(i == 3){
						CommonUtils.animVisiable(mContext, list.get(i));
						img_cover4.setVisibility(View.VISIBLE);
						ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(list.get(i), "translationX", 0,3,-4,0);
						ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(list.get(i), "translationY", 0,5,-5,0);
						
						startAnimator(set, translationXAnim, translationYAnim);
					}else if(i == 4){
						CommonUtils.animVisiable(mContext, list.get(i));
						img_cover5.setVisibility(View.VISIBLE);
						ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(list.get(i), "translationX", 0,-3,4,0);
						ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(list.get(i), "translationY", 0,-3,5,0);
						
						startAnimator(set, translationXAnim, translationYAnim);
					}
					
				}  
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the drift of the last round. The scale and alpha animators are not in set and
		// are left to finish.
		if (set != null) {
			set.cancel();
		}
	}
	
	private void startAnimator(AnimatorSet set, ObjectAnimator translationXAnim, ObjectAnimator translationYAnim){
		// Repeats at 2000 ms each until the next round or until the screen is destroyed.
		translationXAnim.setRepeatCount(ValueAnimator.INFINITE);
		translationYAnim.setRepeatCount(ValueAnimator.INFINITE);
		
		translationXAnim.setDuration(2000);
		translationYAnim.setDuration(2000);
		
		// The set's interpolator applies to its child animators, so each drift moves at an even
		// speed between its keyframes.
		set.setInterpolator(new LinearInterpolator());
		set.play(translationXAnim).with(translationYAnim);
		set.start();
	}
}
