/*
 * Runs after BaseActivity.onCreate, so mContext is first this page and is then replaced by the
 * parent.
 */
package com.landeren.qulove.activity;

import android.os.Bundle;

/**
 * MainActivity 中各页签的基类。页签运行在父页面之内，自身窗口不能承载对话框，所以有父页面时
 * mContext 指向父页面（LoadDialog 等用 mContext 的对话框显示在父页面的窗口上）。
 */
public class BaseTopActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getParent() != null) {
			mContext = getParent();
		}
	}
}
