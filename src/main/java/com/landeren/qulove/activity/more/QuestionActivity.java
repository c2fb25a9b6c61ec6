/*
 * Help screen that shows a question page in a JavaScript-enabled WebView and offers two actions: a
 * customer-service chat and the feedback form. The chat starts only for a logged-in user;
 * otherwise the login screen opens, and after logging in the user returns here and must tap again.
 */
package com.landeren.qulove.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.utils.CommonUtils;

import io.rong.imkit.RongIM;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {

	private TextView customer_feedback;
	private TextView customer_service;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_layout);
		initView();
	}

	private void initView() {
		tv_title.setText(getString(R.string.mine_feedback));
		customer_service = getViewById(R.id.customer_service);
		customer_service.setOnClickListener(this);
		customer_feedback = getViewById(R.id.customer_feedback);
		customer_feedback.setOnClickListener(this);
		webview = getViewById(R.id.webview);
		// JavaScript is enabled before loadUrl so the page's scripts run on the first load.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://www.sample-app.example/common/question.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_service:
			// 进入客服系统
			if (CommonUtils.isLogin()) {
				// Opens a RongIM customer-service conversation with the configured service id and
				// a fixed title.
				RongIM.getInstance().startCustomerServiceChat(QuestionActivity.this, Constants.KEFU_ID, "客服", null);
			} else {
				Intent intent_login = new Intent(QuestionActivity.this, LoginActivity.class);
				startActivity(intent_login);
			}
			break;
		case R.id.customer_feedback:
			// 意见反馈
			Intent intent_feedback = new Intent(QuestionActivity.this, FeedBackActivity.class);
			startActivity(intent_feedback);
			break;
		}
	}
}
