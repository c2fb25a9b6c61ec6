/*
 * Delivers intents inside the process to at most one receiver per action, held in a map guarded by
 * the instance lock. sendBroadcast only posts a task to the main looper. The receiver is looked up
 * when that task runs, so a receiver registered or removed in between is the one that counts.
 */
package com.sd.core.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内广播：每个 action 对应一个接收者（后注册的替换先注册的），
 * sendBroadcast 可在任意线程调用，onReceive 在主线程执行。
 */
public class BroadcastManager {

	private static BroadcastManager instance;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<String, BroadcastReceiver> receivers = new HashMap<String, BroadcastReceiver>();

	private BroadcastManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized BroadcastManager getInstance(Context context) {
		// The first caller's application context is kept for the life of the process; contexts
		// passed later are ignored.
		if (instance == null) {
			instance = new BroadcastManager(context);
		}
		return instance;
	}

	public synchronized void addAction(String action, BroadcastReceiver receiver) {
		receivers.put(action, receiver);
	}

	/**
	 * 发送广播；没有接收者的 action 被丢弃
	 */
	public void sendBroadcast(final Intent intent) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				BroadcastReceiver receiver;
				// The lookup takes the same lock as addAction and destroy, but onReceive runs
				// outside it, so other threads registering or removing actions are not held up
				// while a receiver runs.
				synchronized (BroadcastManager.this) {
					receiver = receivers.get(intent.getAction());
				}
				if (receiver != null) {
					receiver.onReceive(mContext, intent);
				}
			}
		});
	}

	public synchronized void destroy(String action) {
		receivers.remove(action);
	}
}
