/*
 * Runs once per process before any screen opens. Each init call sets up a shared singleton. The
 * login check reads state kept from an earlier session, so a returning user is reconnected without
 * going through the login screen.
 */
package com.landeren.qulove;

import android.app.Application;

import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.rong.RongEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sd.core.common.CacheManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 应用入口：初始化对象缓存、图片加载、融云事件；上次登录未退出时连接融云
 */
public class QuLoveApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CacheManager.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The returned instance is not kept; the call is made so the singleton exists before the
		// connect below.
		RongEvent.getInstance(this);
		if (CommonUtils.isLogin()) {
			RongIM.connect(CommonUtils.getUserInfo().getToken(), new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
				}

				@Override
				public void onSuccess(String userId) {
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
		}
	}
}
