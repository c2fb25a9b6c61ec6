/*
 * Shows layout_dialog_reward in a transparent dialog; checking a preset amount copies its text
 * into the edit box, which stays editable. Confirm reads the trimmed box and shows the
 * reward_lovebi_hint toast while leaving the dialog open when the box is empty or not above zero;
 * otherwise it passes the text on and closes.
 */
package com.landeren.qulove.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landeren.qulove.R;
import com.sd.core.utils.NToast;

/**
 * 打赏：选一个常用数额或自己填写爱币数量，确定后把数量交给监听者
 */
public class RewardDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private final EditText edit_lovebi;
	private OnTimeResultListener onTimeResultListener;

	public interface OnTimeResultListener {
		void onTimeResult(String result);
	}

	public RewardDialog(Context context) {
		super(context, R.style.transparent_dialog);
		setContentView(R.layout.layout_dialog_reward);
		edit_lovebi = (EditText) findViewById(R.id.edit_lovebi);
		((RadioGroup) findViewById(R.id.group_amount)).setOnCheckedChangeListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
		this.onTimeResultListener = onTimeResultListener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton amount = (RadioButton) group.findViewById(checkedId);
		edit_lovebi.setText(amount.getText());
	}

	@Override
	public void onClick(View v) {
		// Every other click, btn_cancel included, just dismisses without calling the listener.
		if (v.getId() == R.id.btn_confirm) {
			String lovebi = edit_lovebi.getText().toString().trim();
			if (TextUtils.isEmpty(lovebi) || Integer.parseInt(lovebi) <= 0) {
				NToast.shortToast(getContext(), R.string.reward_lovebi_hint);
				return;
			}
			if (onTimeResultListener != null) {
				// The trimmed string is passed, not the parsed number.
				onTimeResultListener.onTimeResult(lovebi);
			}
		}
		dismiss();
	}
}
