/*
 * Lets the user post an open reward order with a description and an amount. On open it loads the
 * service list, keeps the first entry's id in sid and shows that entry's description. On submit it
 * checks the inputs and sends an order with chatType 3 and no target user. The fields uid, sid,
 * lovebi and description are written on the UI side and read by doInBackground, so a submit can
 * pass only after the service list has set sid. A successful order shows a dialog whose button
 * opens the message tab of MainActivity and sends two broadcasts.
 */
package com.landeren.qulove.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.MainActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.ServiceListResponse;
import com.landeren.qulove.model.response.ServiceModel;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.sweetAlert.SweetAlertDialog;
import com.sd.core.utils.NToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HunterActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_left;
	private Button btn_submit;
	private TextView tv_desc;
	private EditText edit_content;
	private EditText edit_lovebi;
	/**
	 * Request codes are matched in doInBackground, onSuccess and onFailure alike, so each one must
	 * differ from REQ_GETSERVICELIST.
	 */
	private final int REQ_SENDORDER = 5036;
	private String uid,sid;
	private String lovebi;
	private String description;
	
	private final int REQ_GETSERVICELIST = 7060;
	/**
	 * Sent unchanged with every order from this screen.
	 */
	private int chatType = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_hunter_layout);
		
		setHeadVisibility(View.GONE);
		initView();
	}

	private void initView(){
		
		edit_content = (EditText) getViewById(R.id.edit_content);
		edit_lovebi = (EditText) getViewById(R.id.edit_lovebi);
		
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		tv_left = (TextView) getViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);

		tv_desc = (TextView) getViewById(R.id.tv_desc);
		
		// Closed in onSuccess or onFailure for REQ_GETSERVICELIST, whatever the response holds.
		LoadDialog.show(mContext);
		request(REQ_GETSERVICELIST);
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		// Read again on every background call, so the order carries whichever user is stored at
		// that moment.
		uid = CommonUtils.getUserInfo().getId();
		switch (requestCode) {
		case REQ_SENDORDER:
			return action.sendOrder(uid, null, chatType, sid, lovebi, description);
		case REQ_GETSERVICELIST:
			return action.getServiceList(uid, "3");
		}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case REQ_GETSERVICELIST:
				if(result != null){
					ServiceListResponse res = (ServiceListResponse)result;
					// Only the first service is used. A failed or empty list leaves sid null, and
					// the submit check then rejects the order.
					if(res.isSuccess()){
						List<ServiceModel> list = res.getData();
						if(list != null && list.size() > 0){
							ServiceModel bean = list.get(0);
							this.sid = String.valueOf(bean.getId());
							tv_desc.setText("悬赏说明："+bean.getDescription());
						}
					}
				}
				LoadDialog.dismiss(mContext);
				break;
				
			case REQ_SENDORDER:
				if(result != null){
					BaseResponse res = (BaseResponse) result;
					if(res.isSuccess()){
						
						new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("温馨提示")
						.setContentText("恭喜你，悬赏成功！耐心等待回复哦。。。")
						.setConfirmText("立即查看")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							 @Override
							 public void onClick(SweetAlertDialog sweetAlertDialog) {
								 sweetAlertDialog.dismiss();
								 Intent intent = new Intent(mContext, MainActivity.class);
								 intent.putExtra("checkedId", R.id.radio_message);
								 // With CLEAR_TOP, an existing MainActivity in the task is brought
								 // forward and the activities above it, this one included, are
								 // closed.
								 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								 startActivity(intent);
								 
								 // Both broadcasts go out after MainActivity is started, and any
								 // receiver registered for these action strings is notified.
								 Intent castIntent = new Intent();
								 castIntent.setAction("chat.changetab.action");
								 sendBroadcast(castIntent);
								 
								 Intent refreshIntent = new Intent();
								 refreshIntent.setAction("take.refresh.action");
								 sendBroadcast(refreshIntent);
							 }
						}).show();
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
			case REQ_GETSERVICELIST:
			case REQ_SENDORDER:
				LoadDialog.dismiss(mContext);
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.btn_submit:
				MobclickAgent.onEvent(mContext, "赏金猎人");
				
				// Stored in fields because doInBackground reads them when the order is sent.
				description = edit_content.getText().toString();
				lovebi = edit_lovebi.getText().toString();
				
				if(TextUtils.isEmpty(description)){
					NToast.shortToast(mContext, "描述不能为空！");
					return;
				}
				
				if(TextUtils.isEmpty(lovebi)){
					NToast.shortToast(mContext, "赏金不能为空！");
					return;
				}
				
				// The amount must be a whole multiple of 500. For example, 1500 passes and 1200 is
				// rejected, as is a number too long for an int (the field takes digits only).
				if(lovebi.length() > 9 || Integer.parseInt(lovebi) % 500 != 0){
					NToast.shortToast(mContext, "赏金必须是500的整数倍！");
					return;
				}
				
				// Checked last, after the inputs. sid stays null until the service list has
				// returned at least one entry.
				if(TextUtils.isEmpty(sid)){
					NToast.shortToast(mContext, "套餐不能为空！");
					return;
				}
				
				LoadDialog.show(mContext);
				request(REQ_SENDORDER);
				break;
		}
	}
}
