/*
 * Collects a feedback message and an optional QQ contact, sends them through the base activity's
 * request cycle, and shows a live count of remaining characters. A tap on the save text copies
 * both fields into members, shows the loading dialog and calls request(REQ_FEEDBACK). The result
 * comes back to onSuccess under the same code, where a success toast closes the screen and a
 * rejection shows the server message.
 */
package com.landeren.qulove.activity.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.widget.ClearEditText;
import com.landeren.qulove.widget.LoadDialog;
import com.sd.core.utils.NToast;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private final int REQ_FEEDBACK = 7001;
	private TextView save_txt;
	private ClearEditText feedback, qq;
	private TextView countTxt;
	/**
	 * Copied from the input fields on each tap, so doInBackground sends the values present at that
	 * moment.
	 */
	private String mContent, mQQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initView();
	}

	private void initView() {
		tv_title.setText(getString(R.string.feedback_txt));
		save_txt = getViewById(R.id.save_txt);
		save_txt.setOnClickListener(this);
		feedback = getViewById(R.id.feedback);
		feedback.addTextChangedListener(new EditChangedListener());
		countTxt = getViewById(R.id.count);
		qq = getViewById(R.id.qq);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		// Stays null for any request code other than REQ_FEEDBACK.
		BaseResponse response = null;
		switch (requestCode) {
		case REQ_FEEDBACK:
			response = action.feedback(mContent, mQQ);
			break;
		}
		return response;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQ_FEEDBACK:
			if (result != null) {
				BaseResponse res = (BaseResponse) result;
				if (res.isSuccess()) {
					NToast.shortToast(this, "您的支持，是趣爱不断前行的动力~");
					finish();
				} else {
					NToast.shortToast(this, res.getResultMsg());
				}
			}
			// Dismissed whether the server accepted or rejected the feedback, and also when the
			// result is null.
			LoadDialog.dismiss(mContext);
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_txt:
			mContent = feedback.getText().toString();
			mQQ = qq.getText().toString();
			// Only an exactly empty message is rejected; whitespace-only text is still sent. The
			// QQ field is not checked, so it may be empty.
			if ("".equals(mContent)) {
				NToast.shortToast(mContext, "请填写反馈内容");
			} else {
				LoadDialog.show(mContext);
				request(REQ_FEEDBACK);
			}
			break;
		}
	}

	class EditChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = feedback.getText().toString();
			// Counts down from 400 by the current length; for example, 10 typed characters show
			// 390.
			int number = 400 - str.length();
			countTxt.setText(String.valueOf(number));
		}

	}
}
