/*
 * Shows the guide layout without a header, marks the first run as done, and opens MainActivity
 * when the content is tapped, finishing itself.
 */
package com.landeren.qulove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landeren.qulove.R;
import com.landeren.qulove.common.Constants;
import com.sd.core.common.PreferencesManager;

public class GuideActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_guide);
		setHeadVisibility(View.GONE);
		// Cleared as soon as the guide is created, so SplashActivity's next check sends later
		// launches straight to MainActivity.
		PreferencesManager.getInstance(mContext).put(Constants.IS_FIRST_RUN, false);
		// 点击进入主界面
		mContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}
		});
	}
}
