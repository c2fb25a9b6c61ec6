/*
 * Static helpers shared across screens. Login state rests on two cached values: the saved User,
 * kept once in memory and mirrored to the cache by saveUserInfo, and the access_token key that
 * BaseAction also reads; isLogin needs both. Config options come from the local table as fresh
 * ConfigData beans ordered by orderNum. Ads come from one cached GetAdListResponse filtered by
 * type. The remaining methods build image addresses and loader options, format dates, countdowns
 * and constellations, and wrap small view and system calls.
 */
package com.landeren.qulove.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.model.response.AdData;
import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.model.response.GetAdListResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.db.Config;
import com.landeren.qulove.utils.db.ConfigDao;
import com.landeren.qulove.utils.db.DBManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sd.core.common.CacheManager;
import com.sd.core.utils.NLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共方法：登录状态、配置项与广告、图片地址、界面小工具。
 */
public class CommonUtils {

	/** 保存登录用户的缓存 key */
	private static final String USER_INFO_KEY = "UserInfo";
	/** 登录时 LoginActivity 保存 access_token 的缓存 key，退出登录时删除 */
	private static final String ACCESS_TOKEN_KEY = "access_token";
	/** 七牛文件域名的系统属性（以 / 结尾），设置后所有空间的文件都从这里取 */
	public static final String QINIU_DOMAIN_PROPERTY = "qulove.qiniu.domain";

	/** 用户类型：系统账号（客服等），不能聊天、没有个人主页 */
	private static final int USER_TYPE_SYSTEM = 2;
	/** 用户类型：认证通过的恋爱导师 */
	private static final int USER_TYPE_TEACHER = 3;

	private static final String FILE_SCHEME = "file://";

	/** 各页面共用的同一个登录用户 */
	private static User userInfo;

	/**
	 * Built on the first getOptions call and reused after that. RGB_565 takes 2 bytes per pixel,
	 * against 4 for ARGB_8888.
	 */
	private static DisplayImageOptions options;
	/**
	 * Built lazily by getAdOptions, with the same memory and disk caching as options.
	 */
	private static DisplayImageOptions adOptions;

	/**
	 * 保存登录用户：内存中保留同一个对象，并写入缓存供下次启动读取；传 null 清除
	 */
	public static void saveUserInfo(User user) {
		// Memory is set before the cache write, so if the write fails the rest of this run still
		// sees the new user; only a later launch would miss it.
		userInfo = user;
		if (user == null) {
			// Only the saved user is cleared; the access_token lives under its own key.
			CacheManager.clearCache(USER_INFO_KEY);
			return;
		}
		try {
			CacheManager.writeObject(user, USER_INFO_KEY);
		} catch (Exception e) {
			NLog.e("CommonUtils", "saveUserInfo: " + e);
		}
	}

	/**
	 * 登录用户；内存中没有时从缓存读出，都没有时为 null
	 */
	public static User getUserInfo() {
		if (userInfo == null) {
			// While memory holds null, each call tries the cache, so the first call after a
			// restart loads the saved copy.
			userInfo = (User) CacheManager.readObject(USER_INFO_KEY);
		}
		return userInfo;
	}

	/**
	 * 有 access_token 且有用户信息才算已登录；退出登录删除 access_token 后即为未登录
	 */
	public static boolean isLogin() {
		// This is the same "access_token" key that BaseAction.getRequestParams sends, so requests
		// and this check follow the same login state.
		return CacheManager.readObject(ACCESS_TOKEN_KEY) != null && getUserInfo() != null;
	}

	/** 是否为当前登录用户本人 */
	public static boolean isMyself(User user) {
		// When logged out, && stops before user is touched. When logged in, both user and the
		// saved user's id must be non-null.
		return isLogin() && getUserInfo().getId().equals(user.getId());
	}

	/** 能否与之聊天、查看主页：系统账号不能 */
	public static boolean isValidUser(User user) {
		// Only type 2 is rejected; the default 0 and every other code count as valid.
		return user.getType() != USER_TYPE_SYSTEM;
	}

	/** 恋爱导师（可提现、有服务项目） */
	public static boolean isHighUser(int type) {
		return type == USER_TYPE_TEACHER;
	}

	/**
	 * 某一类型的配置项，按 orderNum 排序（配置表由启动页从 getConfig 写入）
	 */
	public static List<ConfigData> getConfigData(Context context, int type) {
		ConfigDao dao = DBManager.getInstance(context).getDaoSession().getConfigDao();
		// The database does the filtering and the ascending orderNum sort, so callers get display
		// order without sorting again.
		List<Config> rows = dao.queryBuilder().where(ConfigDao.Properties.Type.eq(type))
				.orderAsc(ConfigDao.Properties.OrderNum).list();
		// Each call makes new beans, so setting checkFlag on one result leaves the table and other
		// calls' lists untouched.
		List<ConfigData> list = new ArrayList<ConfigData>();
		for (Config row : rows) {
			ConfigData bean = new ConfigData();
			bean.setId(row.getId());
			bean.setType(row.getType());
			bean.setValid(row.getValid());
			bean.setConfigCode(row.getConfigCode());
			bean.setConfigName(row.getConfigName());
			bean.setConfigValue(row.getConfigValue());
			bean.setDescription(row.getDescription());
			bean.setOrderNum(row.getOrderNum());
			list.add(bean);
		}
		// The list is empty, not null, when the table has no rows of this type.
		return list;
	}

	/** 某一类型配置项的名称，顺序与 getConfigData 相同 */
	public static List<String> getConfigName(Context context, int type) {
		List<String> names = new ArrayList<String>();
		// Built from getConfigData, so names[i] is the name of the i-th bean of the same type.
		for (ConfigData bean : getConfigData(context, type)) {
			names.add(bean.getConfigName());
		}
		return names;
	}

	/**
	 * 某一位置的广告，取自最近一次缓存的广告列表（各位置共用一个缓存）
	 */
	public static List<AdData> getAdList(int type) {
		List<AdData> list = new ArrayList<AdData>();
		// The cache key is the simple class name, and one cached reply holds ads for every
		// position.
		GetAdListResponse response = (GetAdListResponse) CacheManager.readObject(GetAdListResponse.class.getSimpleName());
		// A null cached reply or null data gives an empty list, never null, so callers can iterate
		// without checks.
		if (response != null && response.getData() != null) {
			for (AdData bean : response.getData()) {
				// With cached ads of types 1, 2, 1, asking for 1 returns the first and third, in
				// cached order.
				if (bean.getType() == type) {
					list.add(bean);
				}
			}
		}
		return list;
	}

	/** 头像等图片的 ImageLoader 选项 */
	public static DisplayImageOptions getOptions() {
		if (options == null) {
			// The head placeholder covers loading, an empty address and failure alike, so the view
			// never stays blank.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_head)
					.showImageForEmptyUri(R.drawable.icon_default_head).showImageOnFail(R.drawable.icon_default_head)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}

	/** 广告图的 ImageLoader 选项：不设占位图，占位由控件背景 icon_default 显示 */
	public static DisplayImageOptions getAdOptions() {
		if (adOptions == null) {
			adOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return adOptions;
	}

	/**
	 * 本地文件路径转为图片加载用的地址（file://路径）；已带协议的地址原样返回。与 getUploadUrl 互逆。
	 */
	public static String getLocalUrl(Context context, String path) {
		if (path == null || path.contains("://")) {
			return path;
		}
		return FILE_SCHEME + path;
	}

	/**
	 * getLocalUrl 的地址还原为上传用的文件路径；不是 file:// 地址时原样返回
	 */
	public static String getUploadUrl(Context context, String url) {
		if (url != null && url.startsWith(FILE_SCHEME)) {
			return url.substring(FILE_SCHEME.length());
		}
		return url;
	}

	/** 选中的图片文件路径转为图片加载用的地址 */
	public static String getPicUrl(Context context, String path) {
		return getLocalUrl(context, path);
	}

	/** 应用内资源图片的地址 */
	public static String getResUrl(Context context, int resId) {
		return "android.resource://" + context.getPackageName() + "/" + resId;
	}

	/**
	 * 七牛上传后的文件地址：所在空间的域名加上传得到的 key。
	 * type：1 头像与相册，2 帖子图片，4 视频及封面，5 语音。
	 */
	public static String getQiNiuDomain(int type, String key) {
		// A set property wins for every type.
		String domain = System.getProperty(QINIU_DOMAIN_PROPERTY);
		if (domain == null) {
			switch (type) {
			case 2:
				domain = "http://circle.datingapp.example/";
				break;
			case 4:
				domain = "http://video.datingapp.example/";
				break;
			case 5:
				domain = "http://voice.datingapp.example/";
				break;
			// Type 1, and any code not listed such as 3, falls to this default domain.
			default:
				domain = "http://img.datingapp.example/";
				break;
			}
		}
		// The key is appended as is, so the domain has to end with a slash.
		return domain + key;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is null, which counts as disconnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 打开应用市场的详情页评分；没有应用市场时打开网页版
	 */
	public static void goToMarket(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// NEW_TASK lets a non-Activity context start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MARKET_URL));
			web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(web);
		}
	}

	/** 文字左侧显示性别图标：1 男，其余为女 */
	public static void setSexDrawables(Context context, TextView textView, int sex) {
		// Only 1 is male; 0, 2 or any other value shows the female icon.
		int resId = sex == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female;
		textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		// This padding is in pixels, not dp.
		textView.setCompoundDrawablePadding(4);
	}

	/** 列表为空时显示的提示 */
	public static View getEmptyView(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// Pixels on all four sides.
		view.setPadding(40, 40, 40, 40);
		view.setTextColor(context.getResources().getColor(R.color.empty_view_text));
		view.setText(text);
		return view;
	}

	/** 渐显出来 */
	public static void animVisiable(Context context, View view) {
		// The view is made visible first; otherwise the fade-in would play on a hidden view.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no window token to pass, so the keyboard is left as it is.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 日期（如 2016-05-12 或 05-12）显示为 5月12日；不是这种格式时原样返回 */
	public static String time2Style(String date) {
		String[] parts = date.split("-");
		// A string with no hyphen, such as "today", comes back unchanged.
		if (parts.length < 2) {
			return date;
		}
		// Only the last two parts are used, so "2016-05-12" and "05-12" both give month 5 and day
		// 12, which becomes "5月12日". parseInt drops the leading zeros.
		int month = Integer.parseInt(parts[parts.length - 2]);
		int day = Integer.parseInt(parts[parts.length - 1]);
		return month + "月" + day + "日";
	}

	/** 剩余毫秒数显示为 时:分:秒 */
	public static String showCountDown(long millis) {
		long seconds = millis / 1000;
		// 3725000 ms is 3725 s: 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, giving 01:02:05.
		// Leftover milliseconds are dropped, and past 99 hours the first field just widens.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public static String[] list2Array(List<String> list) {
		// An array of the list's size lets toArray fill it directly.
		return list.toArray(new String[list.size()]);
	}

	/** 各月中星座交替的日子：当月这一天起为 CONSTELLATIONS 中同一下标的星座 */
	private static final int[] CONSTELLATION_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	/**
	 * Entry i pairs with CONSTELLATION_DAYS[i]: sign i begins on that day of month i+1.
	 */
	private static final String[] CONSTELLATIONS = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/** 生日（yyyy-MM-dd）对应的星座 */
	public static String date2Constellation(String date) {
		String[] parts = date.split("-");
		// The month becomes a 0-based index into both arrays; parts[1] and parts[2] must exist.
		int month = Integer.parseInt(parts[1]) - 1;
		int day = Integer.parseInt(parts[2]);
		// Before the cut-over day the previous month's sign applies. For 1990-01-10 the index is 0
		// and 10 < 20, so (0+11)%12 = 11, the last entry; 1990-01-25 keeps index 0. Adding 11
		// instead of subtracting 1 keeps January from reaching -1.
		if (day < CONSTELLATION_DAYS[month]) {
			month = (month + 11) % 12;
		}
		return CONSTELLATIONS[month];
	}
}
