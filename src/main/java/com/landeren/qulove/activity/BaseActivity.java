/*
 * Each screen built on this class gets the shared title bar. onCreate installs layout_base, and
 * the overridden setContentView then inflates the subclass layout into layout_content, so a
 * subclass must call super.onCreate before its own setContentView. Each page is added to
 * ActivityPageManager in onCreate and taken off in onDestroy. A request code goes to
 * AsyncTaskManager with this page as listener, and a subclass overrides doInBackground and
 * onSuccess for the codes it sends.
 */
package com.landeren.qulove.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.service.QuLoveAction;
import com.sd.core.common.ActivityPageManager;
import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.utils.NToast;

/**
 * 页面基类：顶部标题栏（btn_left 默认返回、tv_title、btn_right 默认隐藏），setContentView
 * 的布局放在标题栏下方；request 经 AsyncTaskManager 在后台执行 doInBackground，结果回到本页的
 * onSuccess/onFailure。
 */
public class BaseActivity extends FragmentActivity implements OnDataListener {

	protected Context mContext;
	protected QuLoveAction action;
	/** setContentView 放入的页面内容 */
	protected View mContentView;

	protected RelativeLayout layout_head;
	protected Button btn_left;
	protected Button btn_right;
	protected TextView tv_title;
	protected View base_line;
	private ViewGroup layout_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		action = new QuLoveAction(this);
		ActivityPageManager.getInstance().addActivity(this);
		// Goes to the superclass on purpose: the override below needs layout_content, which only
		// exists once this layout is in place.
		super.setContentView(R.layout.layout_base);
		layout_head = (RelativeLayout) findViewById(R.id.layout_head);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		base_line = findViewById(R.id.base_line);
		layout_content = (ViewGroup) findViewById(R.id.layout_content);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		ActivityPageManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Clearing first makes a second call replace the content instead of stacking it. Inflating
		// without attaching, then adding, makes mContentView the layout's own root and not
		// layout_content.
		layout_content.removeAllViews();
		mContentView = getLayoutInflater().inflate(layoutResID, layout_content, false);
		layout_content.addView(mContentView);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The superclass keeps getTitle in step with the text shown in the bar.
		super.setTitle(title);
		tv_title.setText(title);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(int id) {
		// The cast is not checked here; a wrong type fails with ClassCastException where the
		// caller assigns the result.
		return (T) findViewById(id);
	}

	/** 标题栏（含分隔线）的显示与隐藏 */
	public void setHeadVisibility(int visibility) {
		layout_head.setVisibility(visibility);
		base_line.setVisibility(visibility);
	}

	/** 左按钮显示为图标 */
	public void setBtnLeft(int resId) {
		// The text is cleared so the icon does not show beside a leftover label.
		btn_left.setText("");
		btn_left.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		btn_left.setVisibility(View.VISIBLE);
	}

	/** 右按钮显示为图标 */
	public void setBtnRight(int resId) {
		btn_right.setText("");
		btn_right.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		btn_right.setVisibility(View.VISIBLE);
	}

	/** 右按钮显示为文字 */
	public void setBtnRight(String text) {
		// Drawables are cleared so that, after both overloads are called in turn, only the last
		// look remains.
		btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		btn_right.setText(text);
		btn_right.setVisibility(View.VISIBLE);
	}

	/** 发送请求，先检查网络 */
	public void request(int requestCode) {
		request(requestCode, true);
	}

	/**
	 * @param checkNetwork 为 true 且网络不可用时不执行，直接回调 onFailure
	 */
	public void request(int requestCode, boolean checkNetwork) {
		// mContext is passed, and BaseTopActivity points it at the parent page when the page sits
		// inside a tab.
		AsyncTaskManager.getInstance(mContext).request(requestCode, checkNetwork, this);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		// Default for codes a subclass does not handle; each screen overrides this for the
		// requests it sends.
		return null;
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		return false;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
	}

	/** 默认提示失败原因：网络不可用或请求出错 */
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// HTTP_NULL_CODE is the state used for the no-network case; any other state counts as a
		// failed request.
		if (state == AsyncTaskManager.HTTP_NULL_CODE) {
			NToast.shortToast(this, R.string.network_unavailable);
		} else {
			NToast.shortToast(this, R.string.request_failed);
		}
	}
}
