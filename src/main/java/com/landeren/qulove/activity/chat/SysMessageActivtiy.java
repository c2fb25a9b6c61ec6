/*
 * Displays the chat_sys_message_layout screen and hides the inherited right-hand top-bar button;
 * it holds no state and no other logic.
 */
package com.landeren.qulove.activity.chat;

import android.os.Bundle;
import android.view.View;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseTopActivity;

/**
 * @Description: 系统消息
 */
public class SysMessageActivtiy extends BaseTopActivity  { 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_sys_message_layout);
		btn_right.setVisibility(View.GONE);
	}

}
