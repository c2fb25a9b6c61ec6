/*
 * Edits or shows a single text value passed in through the "type" and "name" extras and returns
 * the edited text to the caller. Type 1 edits a nickname. Type 2 edits a personal signature and
 * offers voice input. Type 3 only displays the text and hides the confirm button. On confirm, the
 * entered text goes back under "name" with RESULT_OK; for type 3 no result is set before the page
 * finishes.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.utils.ifly.VoiceToWord;
import com.landeren.qulove.widget.ClearEditText;
import com.sd.core.utils.NToast;

public class ResetActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_confirm;
	/**
	 * Mode taken from the "type" extra; it defaults to 1 (nickname) when the extra is missing.
	 */
	private int mType=1;
	private String mName;
	private ImageView ify_img;
	private ClearEditText edit_nickname, edit_signature;
	private TextView no_edit_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_layout);
		initView();
	}

	private void initView() {
		
		edit_nickname = (ClearEditText) getViewById(R.id.edit_nickname);
		edit_signature = (ClearEditText) getViewById(R.id.edit_signature);
		no_edit_content = (TextView) getViewById(R.id.no_edit_content);

		btn_confirm = (Button) getViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		ify_img = (ImageView) getViewById(R.id.ify_img);
		ify_img.setOnClickListener(this);
		
		//获取数据
		mType = getIntent().getIntExtra("type", 1);
		// Starting text for whichever view the mode shows; it is null when the caller passes no
		// "name" extra.
		mName=getIntent().getStringExtra("name");
		
		//设置标题和内容
		if(mType==1){
			tv_title.setText(getString(R.string.modify_nickname));
			edit_nickname.setVisibility(View.VISIBLE);
			edit_signature.setVisibility(View.GONE);
			edit_nickname.setText(mName);
		}else if(mType==2){
			tv_title.setText(getString(R.string.personal_loveword));
			edit_nickname.setVisibility(View.GONE);
			edit_signature.setVisibility(View.VISIBLE);
			edit_signature.setText(mName);
			// Voice input is offered only in signature mode.
			ify_img.setVisibility(View.VISIBLE);
		}else if(mType==3){
			tv_title.setText(getString(R.string.personal_loveword));
			edit_nickname.setVisibility(View.GONE);
			edit_signature.setVisibility(View.GONE);
			no_edit_content.setVisibility(View.VISIBLE);
			no_edit_content.setText(mName);
			// With confirm hidden, this mode never reaches the path that returns text to the
			// caller.
			btn_confirm.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String content = "";
			// Empty input keeps the page open with a toast; the break skips both the result and
			// finish.
			if (mType == 1) {
				content = edit_nickname.getText().toString();
				if (TextUtils.isEmpty(content)) {
					NToast.longToast(this, "请输入昵称");
					break;
				}
			} else if (mType == 2) {
				content = edit_signature.getText().toString();
				if (TextUtils.isEmpty(content)) {
					NToast.longToast(this, "请输入个性签名");
					break;
				}
			}
			
			Intent intent = new Intent();
			intent.putExtra("name", content);
			// Mode 3 finishes without setting a result, so the caller receives the default
			// canceled result.
			if(mType!=3){
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.ify_img:
			//调用语音录入接口
			VoiceToWord voice=new VoiceToWord(this);
			voice.GetWordFromVoice();
			voice.setOnVoiceResultListener(new VoiceToWord.OnVoiceResultListener() {
				@Override
				public void onTimeResult(String result) {
					//将识别结果显示在个性签名中
					int index=edit_signature.getSelectionStart();
					Editable editable = edit_signature.getText();
					editable.insert(index, result);
				}
			});
			break;
		}
	}
}
