/*
 * Edits an existing service item passed in as the "ServiceModel" extra and saves it through the
 * server. initData fills the form from the model, converting the stored milliseconds to minutes
 * and dividing the price by 100. The type row opens an action sheet of configured type names. Save
 * checks every field; doInBackground then converts minutes and price back, builds a description
 * and calls editServiceItem. On success, RESULT_OK is returned and the page closes.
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
import com.landeren.qulove.model.response.ServiceModel;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.alertView.ActionSheet;
import com.sd.core.utils.NToast;

import java.util.List;

/**
 * 编辑服务项目
 *
 */
public class ServiceEditActivity extends BaseActivity implements View.OnClickListener{
	private TextView type_txt,save_txt;
	private LinearLayout type_layout;
	private List<String> list;
	private String[] typeStr;
	private String mId,mUid,mType,mTitle,mTime,mLoveBi,mDesc;
	/**
	 * Zero-based index into list of the chosen type; the server value is position + 1. It starts
	 * at -1 and is set from the model in initData.
	 */
	private int position=-1;
	private final int REQUEST_CODE=1001;
	private EditText service_project_edt,service_timing_edt,service_price_edt;
	private ServiceModel mModel;

	/**
	 * Request code shared by request(), doInBackground, onSuccess and onFailure.
	 */
	private final int EDIT_SERVICE = 6602;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_service_layout);
		initView();
		// The model must be read before initData, which dereferences it.
		mModel=(ServiceModel)getIntent().getSerializableExtra("ServiceModel");
		initData();
	}

	private void initView() {
		tv_title.setText(getString(R.string.edit_service_item));
		type_layout=(LinearLayout)getViewById(R.id.type_layout);
		type_layout.setOnClickListener(this);
		type_txt=(TextView)getViewById(R.id.type_txt);
		save_txt=(TextView)getViewById(R.id.save_txt);
		save_txt.setOnClickListener(this);
		service_project_edt=(EditText)getViewById(R.id.service_project_edt);
		service_timing_edt=(EditText)getViewById(R.id.service_timing_edt);
		service_price_edt=(EditText)getViewById(R.id.service_price_edt);
	}

	private void initData() {
		list=CommonUtils.getConfigName(mContext, 21);
		// Model types are 1-based, so type 1 selects the first configured name.
		position=mModel.getType()-1;
		type_txt.setText(list.get(position));
		service_project_edt.setText(mModel.getTitle());
		// Time is stored in milliseconds and shown in minutes; for example, 5400000 becomes 90.
		service_timing_edt.setText(mModel.getTime()/(1000*60)+"");
		// Price is stored in hundredths and shown divided by 100; for example, 2500 becomes 25.
		service_price_edt.setText(mModel.getPrice()/100+"");
		mId=mModel.getId();
		// Requires a logged-in user, whose id is sent with the edit.
		User user= CommonUtils.getUserInfo();
		mUid=user.getId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.type_layout:
				// The array is rebuilt on each tap, so the sheet always shows the current list.
				typeStr=new String[list.size()];
				list.toArray(typeStr);
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles(typeStr)
						.setCancelableOnTouchOutside(true)
						.setListener(new ActionSheet.ActionSheetListener() {
							@Override
							public void onDismiss(ActionSheet actionSheet, boolean isCancel) {}
							@Override
							public void onOtherButtonClick(ActionSheet actionSheet, int index) {
								// An index of -1 leaves the current type unchanged.
								if(index!=-1){
									type_txt.setText(typeStr[index]);
									position=index;
								}
							}
					   }).show();
				break;
			case R.id.save_txt:
				// Checks run in order and stop at the first failure with a toast; nothing is sent
				// until all of them pass.
				if(position==-1){
					NToast.shortToast(this, "请选择类型");
					break;
				}
				// Converts back to the 1-based type the server uses.
				mType=String.valueOf(position+1);
				mTitle=service_project_edt.getText().toString();
				if(TextUtils.isEmpty(mTitle)){
					NToast.shortToast(this, "请输入项目名称");
					break;
				}
				mTime=service_timing_edt.getText().toString();
				if(TextUtils.isEmpty(mTime)){
					NToast.shortToast(this, "请输入时长");
					break;
				}
				mLoveBi=service_price_edt.getText().toString();
				if(TextUtils.isEmpty(mLoveBi)){
					NToast.shortToast(this, "请输入价格");
					break;
				}
				LoadDialog.show(this);
				request(EDIT_SERVICE);
				break;
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		BaseResponse response = null;
		switch (requestCode) {
			case EDIT_SERVICE:
				// For title "Yoga", 90 minutes and price 25, the description is "Yoga90分钟（￥25元 )".
				String desc=mTitle+mTime+"分钟（￥"+mLoveBi+"元 )";
				// Price and time are sent scaled back, so "25" becomes "2500" and "90" becomes
				// "5400000". Text that is not a whole number makes Long.valueOf throw here.
				response = action.editServiceItem(mId, mUid, mTitle, (Long.valueOf(mLoveBi)*100)+"",
						(Long.valueOf(mTime)*60000)+"", mType, desc);
				break;
		}
		return response;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case EDIT_SERVICE:
				LoadDialog.dismiss(mContext);
				if (result != null) {
					BaseResponse res = (BaseResponse) result;
					// On failure the page stays open with the entered values, so the user can try
					// again.
					if (res.isSuccess()) {
						NToast.shortToast(this, "编辑成功");
						Intent intent=new Intent();
						setResult(RESULT_OK,intent);
						finish();
					}else{
						NToast.shortToast(this, "编辑失败");
					}
				}
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The base handling runs first, then the dialog shown before the request is closed.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
			case EDIT_SERVICE:
				LoadDialog.dismiss(mContext);
				break;
		}
	}
}
