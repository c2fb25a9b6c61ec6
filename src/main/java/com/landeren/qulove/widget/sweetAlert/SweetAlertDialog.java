package com.landeren.qulove.widget.sweetAlert;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.app.Dialog;

import com.landeren.qulove.R;

/**
 * A centred notice with a title, a message and one confirm button. SUCCESS_TYPE adds the success
 * mark above the title. Without a confirm listener the button closes the dialog; with one, the
 * listener decides.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int SUCCESS_TYPE = 2;

	private final int mAlertType;
	private String mTitleText, mContentText, mConfirmText;
	private OnSweetClickListener mConfirmClickListener;
	private TextView mTitleView, mContentView, mConfirmButton;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.widgets_dialog);
		mAlertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweet_alert_dialog);
		findViewById(R.id.success_frame).setVisibility(mAlertType == SUCCESS_TYPE ? View.VISIBLE : View.GONE);
		mTitleView = (TextView) findViewById(R.id.title_text);
		mContentView = (TextView) findViewById(R.id.content_text);
		mConfirmButton = (TextView) findViewById(R.id.confirm_button);
		mConfirmButton.setOnClickListener(this);
		setTitleText(mTitleText);
		setContentText(mContentText);
		setConfirmText(mConfirmText);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		if (mTitleView != null) {
			mTitleView.setText(text);
			mTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText = text;
		if (mContentView != null) {
			mContentView.setText(text);
			mContentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmText = text;
		if (mConfirmButton != null && text != null) {
			mConfirmButton.setText(text);
		}
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (mConfirmClickListener != null) {
			mConfirmClickListener.onClick(this);
		} else {
			dismiss();
		}
	}
}
