/*
 * Keeps one process-wide stack of live activities, which screens fill and empty from their own
 * lifecycle, so logout can reach all of them.
 */
package com.sd.core.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开中的 Activity 栈：页面创建时 addActivity，销毁时 removeActivity
 */
public class ActivityPageManager {

	private static ActivityPageManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityPageManager getInstance() {
		if (instance == null) {
			instance = new ActivityPageManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 退出登录：删除保存的 access_token，关闭打开的页面；主界面的标签页留在主界面里，收到刷新广播后显示未登录
	 */
	public void logout() {
		CacheManager.clearCache("access_token");
		// Loops over a copy so that calls to removeActivity made while the activities finish
		// cannot change the list being walked. Activities embedded as children are skipped.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isChild()) {
				activity.finish();
			}
		}
	}
}
