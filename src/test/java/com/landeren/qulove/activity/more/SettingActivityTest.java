/*
 * Runs the settings screen and the screens it opens against the backend set up by
 * TestApp.server(), starting each test logged out. The tap helper clicks a view and returns the
 * intent it started. The tests build the next activity from that intent to walk through about, the
 * legal page, help, feedback and cache clearing. The exit test first logs in and opens the main
 * screen and the shop page, so logout has session, user and shop state to remove. It then checks
 * each of these afterwards.
 */
package com.landeren.qulove.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.MainActivity;
import com.landeren.qulove.activity.mall.MallActivity;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.sd.core.common.CacheManager;
import com.sd.core.common.LruCacheManager;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        CacheManager.clearCache("access_token");
        CommonUtils.saveUserInfo(null);
    }

    /** The next screen a tap on the view starts. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing; each call takes the intent off the queue,
        // so the next call sees only later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** About shows the installed version; the agreement opens the web page with its address and title. */
    @Test
    public void aboutAndAgreement() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logged out, the exit row is hidden; the exit test sees it shown after a login.
        assertEquals(View.GONE, setting.findViewById(R.id.exit_lay).getVisibility());

        Intent about = tap(setting, R.id.layout_about);
        TextView version = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.tv_version);
        // The version text comes from the installed package, which the manifest sets to 1.0.4.
        assertEquals("当前版本 1.0.4", version.getText().toString());

        Intent legal = tap(setting, R.id.layout_legal);
        assertEquals(WebActivity.class.getName(), legal.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, legal).setup().get();
        assertEquals("法律声明", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://www.sample-app.example/common/agreement_service.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Help leads to customer service (after a login) and to feedback, which refuses an empty text and posts the text and QQ number. */
    @Test
    public void helpThenFeedback() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity help = Robolectric.buildActivity(QuestionActivity.class, tap(setting, R.id.layout_help)).setup().get();
        // Customer service needs a login.
        assertEquals(LoginActivity.class.getName(), tap(help, R.id.customer_service).getComponent().getClassName());
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                tap(help, R.id.customer_feedback)).setup().get();

        feedback.findViewById(R.id.save_txt).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.qq)).setText("12345");
        // The counter reads 392 with the 8-character feedback typed, and 392 + 8 = 400.
        assertEquals("392", ((TextView) feedback.findViewById(R.id.count)).getText().toString());
        feedback.findViewById(R.id.save_txt).performClick();
        TestApp.waitFor(() -> feedback.isFinishing());
        // A sent feedback closes the screen and shows the thank-you toast.
        assertEquals("您的支持，是趣爱不断前行的动力~", ShadowToast.getTextOfLatestToast());
    }

    /** 清除缓存 empties the memory cache that the cached reads go through. */
    @Test
    public void clearCacheEmptiesTheMemoryCache() throws Exception {
        // writeObject puts the value in the LRU memory cache, which is what the clear row must
        // empty.
        CacheManager.writeObject("值", "key");
        assertEquals("值", LruCacheManager.getInstance().get("key"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_clear).performClick();
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        assertNull(LruCacheManager.getInstance().get("key"));
    }

    /** Exit logs out on the server and the shop, forgets token and user, and goes to the login screen. */
    @Test
    public void exitLogsOut() throws Exception {
        TestApp.login("13955550011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView shop = Robolectric.buildActivity(MallActivity.class).setup().get().findViewById(R.id.webview);
        ((YouzanBrowser.Bridge) shadowOf(shop).getJavascriptInterface("YouzanJSBridge")).getUserInfo();
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.exit_lay).getVisibility());
        // The token is kept so it can be put back after the exit to ask the server whether it
        // still counts.
        Object token = CacheManager.readObject("access_token");

        setting.findViewById(R.id.exit_btn).performClick();
        TestApp.waitFor(() -> setting.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CommonUtils.isLogin());
        assertNull(CommonUtils.getUserInfo());
        // The main screen and its tab pages stay behind the login page.
        assertFalse(main.isFinishing());
        // getCurrentActivity gives the main screen's current tab page, which must stay alive as
        // well.
        assertFalse(main.getCurrentActivity().isFinishing());
        // The shop's pages are handed no user.
        shop = Robolectric.buildActivity(MallActivity.class).setup().get().findViewById(R.id.webview);
        // Finishing a page load in a new shop view after the exit evaluates no JavaScript, so no
        // user is handed to the page.
        shadowOf(shop).getWebViewClient().onPageFinished(shop, shadowOf(shop).getLastLoadedUrl());
        assertNull(shadowOf(shop).getLastEvaluatedJavascript());
        // The old token no longer counts on the server.
        CacheManager.writeObject(token, "access_token");
        // The server refuses the old token with its not-logged-in message, so the exit invalidated
        // it on the server and not only in the cache.
        assertEquals("请先登录", new QuLoveAction(RuntimeEnvironment.getApplication()).logout().getResultMsg());
    }
}
