/*
 * Each tab's tag is the decimal text of its radio button's id, so one id ties a radio button to
 * its tab: checking a button shows the tab with the same tag. The tab to show is read from the
 * launching intent and again from each later intent, and is home when the extra is missing.
 */
package com.landeren.qulove.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.chat.ChatActivity;
import com.landeren.qulove.activity.home.HomeActivity;
import com.landeren.qulove.activity.mall.MallActivity;
import com.landeren.qulove.activity.mine.MineActivity;
import com.landeren.qulove.activity.square.SquareActivity;

/**
 * 主界面: hosts the five tab pages, each an embedded activity whose getParent() is this screen.
 * The int extra checkedId names the radio button of the tab to show.
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	private TabHost tabHost;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		tabHost = getTabHost();
		addTab(R.id.radio_home, HomeActivity.class);
		addTab(R.id.radio_square, SquareActivity.class);
		addTab(R.id.radio_message, ChatActivity.class);
		addTab(R.id.radio_mall, MallActivity.class);
		addTab(R.id.radio_mine, MineActivity.class);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);
		// Runs after the radio group's listener is set. The tab is also set directly in selectTab
		// because checking a button that is already checked fires no change event.
		selectTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest extras, not the ones from the first
		// launch.
		setIntent(intent);
		selectTab(intent);
	}

	private void addTab(int radioId, Class<?> page) {
		// The same String.valueOf(id) form is used in selectTab and onCheckedChanged; the tags
		// must match exactly.
		String tag = String.valueOf(radioId);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, page)));
	}

	private void selectTab(Intent intent) {
		int checkedId = intent.getIntExtra("checkedId", R.id.radio_home);
		radioGroup.check(checkedId);
		tabHost.setCurrentTabByTag(String.valueOf(checkedId));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tabHost.setCurrentTabByTag(String.valueOf(checkedId));
	}
}
