/*
 * Collects a new service item: a type chosen from an action sheet, a project name, a duration in
 * minutes and a price. Saving checks that every field is filled and then sends the item in the
 * background, converting the units on the way. On a successful reply the screen finishes with
 * RESULT_OK.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.alertView.ActionSheet;
import com.sd.core.utils.NToast;

import java.util.List;

/**
 * 添加服务
 * 
 */

public class AddServiceActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView type_txt;
	private TextView save_txt;
	private EditText service_project_edt;
	private EditText service_timing_edt;
	private EditText service_price_edt;
	private LinearLayout type_layout;
	private String mUid;
	private final int REQUEST_CODE = 1001;
	private String[] typeStr;
	private List<String> list;
	/**
	 * Index of the chosen type in list. It is -1 until the user picks one, and save is refused
	 * while it stays -1.
	 */
	private int position = -1; //item的index
	private final int ADD_SERVICE = 0x19C9; //添加服务
	private String mType; //类型
	private String mTitle; //标题
	private String mTime; //时长单位分钟
	private String mLoveBi; //标价
	private String mDesc; //描述

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_service_layout);
		setTheme(R.style.ActionSheetStyleiOS7);
		initView();
	}

	private void initView() {
		tv_title.setText(getString(R.string.add_service_item));
		type_layout = (LinearLayout) getViewById(R.id.type_layout);
		type_layout.setOnClickListener(this);
		type_txt = (TextView) getViewById(R.id.type_txt);
		save_txt = (TextView) getViewById(R.id.save_txt);
		save_txt.setOnClickListener(this);
		service_project_edt = (EditText) getViewById(R.id.service_project_edt);
		service_timing_edt = (EditText) getViewById(R.id.service_timing_edt);
		service_price_edt = (EditText) getViewById(R.id.service_price_edt);
		User user = CommonUtils.getUserInfo();
		mUid = user.getId();
		// The type names come from config group 21, and their order decides the type code that is
		// sent, because mType is the index plus one.
		list = CommonUtils.getConfigName(mContext, 21);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_layout:
			// The array is rebuilt from list each time the sheet opens, so the indexes the sheet
			// reports match positions in list.
			typeStr = new String[list.size()];
			list.toArray(typeStr);
        	ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                    .setOtherButtonTitles(typeStr).setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        	if (index != -1) {
            					type_txt.setText(typeStr[index]);
            					position = index;
                        	}
                        }
                    }).show();
			break;
		case R.id.save_txt:
			if(position == -1 ){
				NToast.shortToast(this, "请选择类型");
				return;
			}
			// Type codes are 1-based: the first entry, at index 0, is sent as "1".
			mType = String.valueOf(position+1);
			mTitle = service_project_edt.getText().toString();
			if(TextUtils.isEmpty(mTitle)){
				NToast.shortToast(this, "请输入项目名称");
				return;
			}
			mTime = service_timing_edt.getText().toString();
			// Only emptiness is checked here. A non-numeric time or price reaches Long.valueOf in
			// doInBackground and throws NumberFormatException there.
			if(TextUtils.isEmpty(mTime)){
				NToast.shortToast(this, "请输入时长");
				return;
			}
			mLoveBi = service_price_edt.getText().toString();
			if(TextUtils.isEmpty(mLoveBi)){
				NToast.shortToast(this, "请输入价格");
				return;
			}
			LoadDialog.show(this);
			request(ADD_SERVICE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		switch (requestCode) {
		case ADD_SERVICE:
			// The description joins title, minutes and price: title "A", time "30" and price "50"
			// give "A30分钟（￥50元 )". The price is then sent in hundredths (50 becomes "5000") and
			// the duration in milliseconds (30 becomes "1800000").
			String mDesc = mTitle + mTime + "分钟（￥" + mLoveBi + "元 )";
			return action.addServiceItem(mUid, mTitle, (Long.valueOf(mLoveBi)*100)+"", (Long.valueOf(mTime)*60000)+"", mType, mDesc);
		default:
			return null;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case ADD_SERVICE:
			// The dialog closes before the result is examined, so it goes away on every outcome,
			// including a null result, which shows no toast.
			LoadDialog.dismiss(mContext);
			if(result != null){
				BaseResponse res = (BaseResponse) result;
				if (res.isSuccess()) {
					NToast.shortToast(this, "添加成功");
					Intent intent = new Intent();
					// An empty intent with RESULT_OK only signals to the caller that a service was
					// added.
					setResult(RESULT_OK, intent);
					finish();
				}else{
					NToast.shortToast(this, "添加失败");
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
		switch (requestCode) {
		case ADD_SERVICE:
			LoadDialog.dismiss(mContext);
			break;
		default:
			break;
		}
	}
}
