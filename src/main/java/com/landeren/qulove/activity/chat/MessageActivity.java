/*
 * Runs a private chat screen tied to an order between the signed-in user and the target taken from
 * the launch URI. onCreate reads both ids and, unless the target is one of the two service
 * accounts, initView builds the dialogs, registers a broadcast receiver and fetches the order.
 * Each request code is switched on in doInBackground for the network call and then in onSuccess or
 * onFailure for the UI. The fetched order status drives the rest: waiting for a reply, in progress
 * with a countdown and gift button, or finished. Placing, activating and finishing an order each
 * end, on success, by fetching the order again, so the UI is rebuilt from server state.
 */
package com.landeren.qulove.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseTopActivity;
import com.landeren.qulove.activity.square.ComplaindActivity;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.GiftItem;
import com.landeren.qulove.model.response.OrderByUidResponse;
import com.landeren.qulove.model.response.ServiceModel;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.rong.UserInfoEngine;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.alertView.ActionSheetDialog;
import com.landeren.qulove.widget.alertView.OnAlertItemClickListener;
import com.landeren.qulove.widget.dialog.EvaluateDialog;
import com.landeren.qulove.widget.dialog.GiftDialog;
import com.landeren.qulove.widget.dialog.ServiceDialog;
import com.landeren.qulove.widget.downtime.DownTimer;
import com.landeren.qulove.widget.downtime.DownTimerListener;
import com.landeren.qulove.widget.sweetAlert.SweetAlertDialog;
import com.sd.core.utils.NLog;
import com.sd.core.utils.NToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * @Description: 会话页面
 */
public class MessageActivity extends BaseTopActivity implements View.OnClickListener{
	
	private final String tag=MessageActivity.class.getSimpleName();
	private TextView tv_havetime,tv_gift; 
	private LinearLayout layout_pay;
	private ActionSheetDialog sheetDialog;
	private ServiceDialog serviceDialog;
	private EvaluateDialog evaluateDialog;
	private GiftDialog giftDialog;
	
	/**
	 * uid is the signed-in user, takeUid the chat target from the URI and orderId the current
	 * order; sid is the service picked in the service dialog and resUid the id of the order's
	 * resUser.
	 */
	private String uid,takeUid,orderId;
	private String sid,title,resUid;
	/**
	 * Order status from the last successful fetch: 0 or 1 waiting for a reply, 2 in progress, 3 or
	 * 4 finished; the broadcast receiver reads it to decide whether to activate or refresh.
	 */
	private int statu;
 
	/**
	 * Request codes passed to request() and switched on in doInBackground, onSuccess and
	 * onFailure, so each must stay distinct.
	 */
	private final int REQ_SENDBLACK=0X1389;
	private final int REQ_GETORDERBYUID=0X138A;
	private final int REQ_SENDORDER=0X138B;
	private final int REQ_ACTIVEORDER=0X138C;
	private final int REQ_SENDGIFT=0X138D;
	private final int REQ_FINISHORDER=0X138E;
	/**
	 * Remaining chat time in milliseconds, first taken from the order response and then
	 * overwritten on each countdown tick.
	 */
	private Long secondtime;
	private GiftItem giftItem;
	private DownTimer downTimer;
	
	/**
	 * Chat type sent with each new order.
	 */
	private int chatType=1;
	/**
	 * Keeps the five-minute warning to one per countdown; cleared in initView and after a new
	 * order is placed.
	 */
	private boolean sen5MinTips=false;
	
	protected QuLoveAction action;
	
	private User user,resUser;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_message_layout);
		setBtnRight(R.drawable.nev_icon_more);
		btn_right.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		
		// The target id and title come from query parameters of the launch Intent's data URI, so
		// that Intent must carry a URI with a targetId parameter.
		uid=CommonUtils.getUserInfo().getId();
		takeUid=getIntent().getData().getQueryParameter("targetId");
    	title = getIntent().getData().getQueryParameter("title");
    	
		setTitle(title);
		layout_pay=(LinearLayout)getViewById(R.id.layout_pay);
    	tv_havetime=(TextView)getViewById(R.id.tv_havetime);
    	tv_havetime.setText("未开始");
    	tv_havetime.setVisibility(View.GONE);
    	tv_gift=(TextView)getViewById(R.id.tv_gift);
    	tv_gift.setBackgroundResource(R.drawable.icon_gift);
    	tv_gift.setOnClickListener(this);
    	tv_gift.setVisibility(View.GONE);
    
    	// Chats with the two service accounts skip initView, so action, the dialogs and the
    	// receiver stay null for them; onClick and onDestroy allow for this.
    	if(!Constants.KEFU_ID.equals(takeUid)&&!Constants.PUSH_SERVICEID.equals(takeUid)){
    		initView();
    	}
	}

	private void initView() {
		
		sen5MinTips=false;
		action=new QuLoveAction(mContext);
		downTimer =new DownTimer();
		evaluateDialog = new EvaluateDialog(mContext,uid,takeUid);
		
		// The start listener reads the chosen ServiceModel from the clicked view's tag and places
		// an order for it; a view without a tag is ignored.
		serviceDialog = new ServiceDialog(mContext, takeUid,layout_pay);
		serviceDialog.setOnStartListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(view.getTag()!=null){
					ServiceModel service=(ServiceModel)view.getTag();
					sid=service.getId();
					LoadDialog.show(mContext);
					request(REQ_SENDORDER);
				}
			}
		});
			
		giftDialog=new GiftDialog(mContext);
		// The chosen gift arrives as the view tag and is kept in giftItem, which doInBackground
		// and sendGiftMessage read later.
		giftDialog.setOnResultListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				giftItem=(GiftItem)view.getTag();
				if(giftItem!=null){
					request(REQ_SENDGIFT);
				}
			}
		});
		
		// These two actions feed broadcastReceiver below; onDestroy unregisters it under the same
		// target check that guards initView.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("chat.activated.action");
		intentFilter.addAction("chat.refresh.action");
		registerReceiver(broadcastReceiver, intentFilter);
		
		LoadDialog.show(mContext);
		request(REQ_GETORDERBYUID);
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			String[] witnesseslist = getResources().getStringArray(R.array.witnesses_list);
            // Sheet positions follow the witnesses_list entries: 0 opens the evaluation dialog, 1
            // the report screen, 2 a confirmation before blacklisting; any position other than -1
            // dismisses the sheet first.
            sheetDialog=new ActionSheetDialog(this, null, null, witnesseslist, new OnAlertItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
	                	if(position!=-1){
	                		sheetDialog.dismiss();
	                	}
	                	if(position==0){
	               			evaluateDialog.show();
	                	}
	                	if(position==1){
	                			witnessesuser();
	                	}
	                	if(position==2){
	                		new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
	    	                .setTitleText("温馨提示")
	    	                .setContentText("你确定拉黑该用户？")
	    	                .setConfirmText("确定")
	    	                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	    	                    @Override
	    	                    public void onClick(SweetAlertDialog sDialog) {
	    	                    	sDialog.dismiss();
	    	                		LoadDialog.show(mContext);
	    	                		request(REQ_SENDBLACK);
	    	                    }
	    	                }).show();
	                	}
                }
            });
            sheetDialog.setCancelable(true);
            sheetDialog.show();
			break;
		// The gift dialog replaces the other two; the null checks cover service-account chats
		// where initView never ran.
		case R.id.tv_gift:
			if(giftDialog!=null){
				giftDialog.show();
			}
			if(serviceDialog!=null){
				serviceDialog.dismiss();
			}
			if(evaluateDialog!=null){
				evaluateDialog.dismiss();
			}
			break;	
		default:
			break;
		}
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		BaseResponse response=null;
		switch (requestCode) {
		case REQ_SENDBLACK:
			response=action.sendBlack(uid,takeUid);
			break;
		case REQ_GETORDERBYUID:
			// On success both order users are cached locally through UserInfoEngine before the
			// response reaches onSuccess.
			response=action.getOrderByUid(uid, takeUid);
			if(response.isSuccess()){
				//双方状态
				UserInfoEngine.getInstance(mContext).save2LocalUsers(((OrderByUidResponse)response).getData().getUser());
				UserInfoEngine.getInstance(mContext).save2LocalUsers(((OrderByUidResponse)response).getData().getResUser());// 对方
			}
			break;
		case REQ_SENDORDER:
			response=action.sendOrder(uid, takeUid, chatType, sid, null, null);
			break;
		case REQ_ACTIVEORDER:
			response=action.activeOrder(orderId);
			break;
		case REQ_SENDGIFT:
			// giftItem is not null here because the gift listener only requests REQ_SENDGIFT after
			// checking it.
			response=action.sendGift(takeUid, giftItem.getId(), giftItem.getQuantity());
			break;
		case REQ_FINISHORDER:
			response=action.finishOrder(orderId);
			break;
		}
		
		return response;
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		return false;
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQ_SENDBLACK:
			if(result!=null){
				BaseResponse res=(BaseResponse)result;
				if(res.isSuccess()){
					NToast.shortToast(mContext, "拉黑成功！");
				}else{
					NToast.shortToast(mContext, res.getResultMsg());
				}
			}
			LoadDialog.dismiss(mContext);
			break;
		case REQ_GETORDERBYUID:
			// The service dialog is shown by default and hidden again below only for status 0, 1
			// or 2, so an unsuccessful fetch or a finished order leaves it open for starting a new
			// one.
			serviceDialog.show();
			evaluateDialog.dismiss();
			giftDialog.dismiss();
			if(result!=null){
				OrderByUidResponse  res=(OrderByUidResponse)result;
				if(res.isSuccess()){
					resUser=res.getData().getResUser();//对方
					user=res.getData().getUser();// 自己
					resUid=resUser.getId();
					orderId=res.getData().getId();
					statu=res.getData().getStatu();
					secondtime=res.getData().getSecondtime();
					tv_havetime.setVisibility(View.VISIBLE);
					btn_right.setVisibility(View.VISIBLE);
					
					// Whichever order user isMyself does not report as the current user is handed
					// to both dialogs, so they describe the other party.
					if(CommonUtils.isMyself(resUser)){//如果是自己显示被聊人信息
						serviceDialog.setUser(resUser);
						giftDialog.setUser(resUser);
					}else{
						serviceDialog.setUser(user);
						giftDialog.setUser(user);
					}
					//0、1等待回复 2进行中 3、4已完成
					switch (statu) {
					case 0:
					case 1:
						tv_havetime.setText("等待回复");
						serviceDialog.dismiss();
						evaluateDialog.dismiss();
						giftDialog.dismiss();
						break;
					case 2:
						serviceDialog.dismiss();
						evaluateDialog.dismiss();
						giftDialog.dismiss();
						// Status 2 starts the countdown and reveals the gift button.
						activeLove();
						break;
					case 3:
					case 4:
						tv_havetime.setText("已完成");
						break;
					}
				}
			}
			LoadDialog.dismiss(mContext);
			break;
		case REQ_SENDORDER:
			if(result!=null){
					BaseResponse res=(BaseResponse)result;
					if(res.isSuccess()){
						if(serviceDialog!=null){
							serviceDialog.dismiss();
						}
						// A new order gets a fresh five-minute warning; the greeting is sent and
						// the order fetched again to pick up its new status.
						sen5MinTips=false;
						sendHelloMessage();
						request(REQ_GETORDERBYUID);
					}else{
						NToast.shortToast(mContext,res.getResultMsg());
					}
				}	
			LoadDialog.dismiss(mContext);
			break;
		case REQ_ACTIVEORDER:
			//激活成功后发消息
			if(result!=null){
				BaseResponse res=(BaseResponse)result;
				if(res.isSuccess()){
					// Activation posts the chat_love_tips notice to the conversation, then fetches
					// the order again so status and timer are rebuilt.
					sendTips(mContext.getString(R.string.chat_love_tips));
					request(REQ_GETORDERBYUID);
				}else{
					NToast.shortToast(mContext,res.getResultMsg());
				}
			}
			LoadDialog.dismiss(mContext);
			break;
		case REQ_SENDGIFT:
			if(result!=null){
				BaseResponse res=(BaseResponse)result;
				if(res.isSuccess()){
					giftDialog.dismiss();
					// The gift chat message goes out only after the server accepted the gift.
					sendGiftMessage();
				 	NToast.shortToast(mContext,"送礼物成功！");
				}else{
					NToast.shortToast(mContext,res.getResultMsg());
				}
			}
			LoadDialog.dismiss(mContext);
			break;
		case REQ_FINISHORDER:
			if(result!=null){
				BaseResponse res=(BaseResponse)result;
				if(res.isSuccess()){
					// The order is fetched again so the screen reflects the finished state; no
					// loading dialog was shown for this request, so none is dismissed here.
					request(REQ_GETORDERBYUID);
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		switch (requestCode) {
		case REQ_SENDBLACK:
		case REQ_ACTIVEORDER:
		case REQ_FINISHORDER:
			LoadDialog.dismiss(mContext);
			break;
		case REQ_GETORDERBYUID:
				// With no order fetched, the screen falls back to the not-started state with the
				// service dialog open and the menu button hidden.
				btn_right.setVisibility(View.GONE);
				serviceDialog.show();
				evaluateDialog.dismiss();
				giftDialog.dismiss();
				tv_havetime.setText("未开始");
			LoadDialog.dismiss(mContext);
			break;
		}
	}

	//激活计时器
	private void activeLove(){
		tv_gift.setVisibility(View.VISIBLE);
		// Any running timer is stopped first, since each fetch that returns status 2 calls
		// activeLove again and two timers would both tick.
		if(downTimer!=null){
			downTimer.stopDown();
			downTimer = null;
		}
		// With no time left no timer starts, and the status text keeps what was set before.
		if(secondtime>0){
			downTimer = new DownTimer();
			downTimer.setListener(new DownTimerListener() {
						@Override
						public void onTick(long millisUntilFinished) {
							secondtime=Long.valueOf(millisUntilFinished);
							tv_havetime.setText("热恋中"+CommonUtils.showCountDown(secondtime));
							// Integer division makes this true only while 301000 to 301999 ms
							// remain, about five minutes and one second before the end, and the
							// flag allows one warning; only the order's resUser then gets the
							// evaluation dialog.
							if(((secondtime-5*60*1000)/1000)==1&&!sen5MinTips){
								sen5MinTips=true;
								NLog.e(tag, "----------CHAT_5MIN_TIPS----------");
								sendTips(mContext.getString(R.string.chat_5min_tips));
								if(uid.equals(resUid)){
									evaluateDialog.show();
									giftDialog.dismiss();
									serviceDialog.dismiss();
								}
							}
						}
						// When the countdown ends the screen returns to the finished layout and
						// the server is asked to finish the order, whose success fetches the order
						// again.
						@Override
						public void onFinish() {
							btn_right.setVisibility(View.GONE);
							serviceDialog.show();
							evaluateDialog.dismiss();
							giftDialog.dismiss();
							tv_havetime.setText("已完成");
							request(REQ_FINISHORDER);
						}
			});
			downTimer.startDown(secondtime);
		}
	}
	
	//举报
	private void witnessesuser(){
		// The complaint screen receives the target id as resid together with type "1".
		Intent intent=new Intent(this, ComplaindActivity.class);
		intent.putExtra("resid", takeUid);
		intent.putExtra("type", "1");
		startActivity(intent);
	}
	
	//通知消息
    private void sendTips(String tips){
 
    	// Sends the text as an information notification into the private conversation with
    	// takeUid, using the same text as push content; both send callbacks ignore the outcome.
    	InformationNotificationMessage myInformationNotificationMessage=InformationNotificationMessage.obtain(tips);
    	io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(takeUid, Conversation.ConversationType.PRIVATE, myInformationNotificationMessage);
         RongIM.getInstance().sendMessage(myMessage, tips, null, new RongIMClient.SendMessageCallback() {
             @Override
             public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
             }
             @Override
             public void onSuccess(Integer integer) { 
             }
         }, null);
    }

    //第一条打招呼
    private void sendHelloMessage(){
    	String msg=getResources().getString(R.string.chat_hello_tips);
    	TextMessage myTextMessage=TextMessage.obtain(msg);
    	io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(takeUid, Conversation.ConversationType.PRIVATE, myTextMessage);
        RongIM.getInstance().sendMessage(myMessage, msg, null, new RongIMClient.SendMessageCallback() {
             @Override
             public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
             }
             @Override
             public void onSuccess(Integer integer) {
            	 // The system notice is sent only after the greeting succeeds, so it comes after
            	 // the greeting in the conversation.
            	 sendTips(mContext.getString(R.string.chat_system_tips));
             }
        }, null);
    }
    
    //礼物消息
    private void sendGiftMessage(){
    	// resUser is set by a successful order fetch; the gift button only becomes visible in
    	// activeLove after such a fetch. Example: nickname, " 送你 ", the gift title and " X2" for a
    	// quantity of 2.
    	String msg=resUser.getNickName()+" 送你 "+giftItem.getTitle()+" X"+giftItem.getQuantity();
    	RichContentMessage myImgMsg = RichContentMessage.obtain(giftItem.getTitle(), msg,giftItem.getImgurl());
    	io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(takeUid, Conversation.ConversationType.PRIVATE, myImgMsg);
        RongIM.getInstance().sendMessage(myMessage, msg, null, new RongIMClient.SendMessageCallback() {
             @Override
             public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
             }
             @Override
             public void onSuccess(Integer integer) {
             }
        }, null);
    }
    
    /**
     * Reacts to the two registered actions using the signed-in user and the last fetched statu.
     */
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				String action=intent.getAction();
				User user=CommonUtils.getUserInfo();
				if("chat.activated.action".equals(action)){ 
					// Only the order's resUser activates an order that is still waiting, status 0
					// or 1, when the activated action arrives.
					if(user!=null&&user.getId().equals(resUid)){//如果是自己并为待接头单收到消息就激活会话等待
						if(statu==0||statu==1){
							LoadDialog.show(mContext);
							request(REQ_ACTIVEORDER);
							NLog.e(tag, "----------CHAT_SEND_ACTION----------");
						}
					}
				}
				//自己发送、或者接收后需要刷新界面数据用度
				if("chat.refresh.action".equals(action)){ //会话进行中不刷新界面
					// While a chat is in progress refreshes are skipped, so the running countdown
					// is not rebuilt.
					if(statu!=2){
						NLog.e(tag, "----------CHAT_REFRESH_ACTION----------");
						request(REQ_GETORDERBYUID);
					}
				}
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregister only when initView registered the receiver; Android throws
		// IllegalArgumentException when unregistering a receiver that was never registered.
		if(!Constants.KEFU_ID.equals(takeUid)&&!Constants.PUSH_SERVICEID.equals(takeUid)){
			if(broadcastReceiver!=null){
				unregisterReceiver(broadcastReceiver);
			}
		}
		// Stops the countdown so it no longer ticks, updates views or sends the finish request
		// after the screen is gone.
		if(downTimer!=null){
			downTimer.stopDown();
			downTimer=null;
		}
	}
 

}
