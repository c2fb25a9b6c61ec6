/*
 * Runs a listener's doInBackground on a pool of four threads and hands the outcome back on the
 * main thread. request can check connectivity first. deliver turns state 0 into onIntercept, then
 * onSuccess; any other state goes to onFailure with either null or the thrown exception. One
 * instance, holding the first caller's application context, serves the whole process.
 */
package com.sd.core.network.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务管理器：doInBackground 在线程池中执行，结果回到主线程交给 onIntercept/onSuccess/onFailure
 */
public class AsyncTaskManager {
	/** 网络不可用 */
	public static final int HTTP_NULL_CODE = -400;
	/** doInBackground 抛出异常，结果为该异常 */
	public static final int REQUEST_ERROR_CODE = -999;

	private static AsyncTaskManager instance;

	private final Context mContext;
	/**
	 * At most four doInBackground calls run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private AsyncTaskManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized AsyncTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncTaskManager(context);
		}
		return instance;
	}

	/**
	 * 发送请求，不检查网络
	 */
	public void request(int requestCode, OnDataListener listener) {
		request(requestCode, false, listener);
	}

	/**
	 * 发送请求
	 * 
	 * @param isCheckNetwork
	 *            为 true 且网络不可用时不执行任务，直接以 HTTP_NULL_CODE 回调 onFailure
	 */
	public void request(final int requestCode, boolean isCheckNetwork, final OnDataListener listener) {
		// With no active connection the task is skipped, and onFailure still arrives through the
		// main-thread post, never synchronously inside request.
		if (isCheckNetwork && !isNetworkConnected()) {
			deliver(requestCode, HTTP_NULL_CODE, null, listener);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The request code is passed through to every callback, so one listener can
					// serve several requests and tell them apart.
					deliver(requestCode, 0, listener.doInBackground(requestCode), listener);
				} catch (Exception e) {
					// A doInBackground that throws becomes onFailure with REQUEST_ERROR_CODE and
					// the exception as the result.
					deliver(requestCode, REQUEST_ERROR_CODE, e, listener);
				}
			}
		});
	}

	/**
	 * 在主线程回调；state 为 0 表示成功，onIntercept 返回 true 时不再回调 onSuccess
	 */
	private void deliver(final int requestCode, final int state, final Object result, final OnDataListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Example: a task returning "ok" gives state 0, so onIntercept(code, "ok") runs,
				// and onSuccess follows only when it returns false.
				if (state != 0) {
					listener.onFailure(requestCode, state, result);
				} else if (!listener.onIntercept(requestCode, result)) {
					listener.onSuccess(requestCode, result);
				}
			}
		});
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, and that counts as disconnected.
		return info != null && info.isConnected();
	}
}
