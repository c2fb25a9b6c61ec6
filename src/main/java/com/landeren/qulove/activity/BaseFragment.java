/*
 * Fragment version of BaseActivity, with the same request defaults and failure toasts. mContext
 * and action are only set in onAttach, and mView only in onCreateView. request therefore needs an
 * attached fragment, and getViewById needs a created view.
 */
package com.landeren.qulove.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landeren.qulove.R;
import com.landeren.qulove.service.QuLoveAction;
import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.utils.NToast;

/**
 * Fragment 基类：子类在 onCreateFragmentView 中给出视图，getViewById 在其中查找；
 * request 经 AsyncTaskManager 在后台执行 doInBackground。
 */
public abstract class BaseFragment extends Fragment implements OnDataListener {

	protected Context mContext;
	protected QuLoveAction action;
	private View mView;

	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		// 页签内的页面没有自己的窗口承载对话框，与 BaseTopActivity 一样改用父页面
		mContext = activity.getParent() != null ? activity.getParent() : activity;
		// Built on the hosting activity itself, while mContext may be that activity's parent.
		action = new QuLoveAction(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = onCreateFragmentView(inflater, container, savedInstanceState);
		return mView;
	}

	public abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** 宿主页面首次切换到该页时调用，需要延后加载数据的子类覆盖 */
	public void initViews() {
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(int id) {
		// Valid only after onCreateView has stored mView. Inside onCreateFragmentView, look views
		// up on the view being built.
		return (T) mView.findViewById(id);
	}

	public void request(int requestCode) {
		request(requestCode, true);
	}

	/**
	 * @param checkNetwork 为 true 且网络不可用时不执行，直接回调 onFailure
	 */
	public void request(int requestCode, boolean checkNetwork) {
		AsyncTaskManager.getInstance(mContext).request(requestCode, checkNetwork, this);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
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
		if (state == AsyncTaskManager.HTTP_NULL_CODE) {
			// Shown through mContext, so inside a tab the toast uses the parent page.
			NToast.shortToast(mContext, R.string.network_unavailable);
		} else {
			NToast.shortToast(mContext, R.string.request_failed);
		}
	}
}
