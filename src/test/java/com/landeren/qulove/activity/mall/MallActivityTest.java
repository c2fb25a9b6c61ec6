/*
 * Checks how the mall tab handles its web page, against the test server. Each test starts logged
 * out, with a freshly built activity whose shop URL was set from server config. The tests then
 * call the web view client's callbacks and the shop's JavaScript bridge by hand through
 * Robolectric's web view shadow. After each callback they read the visibility of the spinner, web
 * view and empty view to follow the loading, error and retry states. The last loaded URL and the
 * started intents show which links stay in the page and which open another screen.
 */
package com.landeren.qulove.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.more.WebActivity;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.sd.core.common.CacheManager;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

/** The mall tab: the shop page with its spinner, links, empty view and retry, and the shop asking for the user. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    /**
     * Built again for each test in setUp; the web view and its shadow come from this activity.
     */
    private MallActivity activity;
    private YouzanBrowser webview;
    private ShadowWebView shadowWebView;

    @Before
    public void setUp() throws Exception {
        // The config is read before the activity is built, because the first test expects the
        // activity to have loaded Constants.MALL_URL during setup.
        TestApp.server();
        // as the splash does: config type 22 names the mall page
        for (ConfigData c : new QuLoveAction(RuntimeEnvironment.getApplication()).getConfig().getData()) {
            // Each type-22 entry overwrites the one before it, so the last such entry wins.
            if (c.getType() == 22) {
                Constants.MALL_URL = c.getDescription();
            }
        }
        // Clearing the token and the saved user leaves the activity logged out unless a test logs
        // in afterwards.
        CacheManager.clearCache("access_token");
        CommonUtils.saveUserInfo(null);
        activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        webview = (YouzanBrowser) activity.findViewById(R.id.webview);
        shadowWebView = shadowOf(webview);
    }

    /** A request for the page itself or, with false, for one of its images or scripts. */
    private static WebResourceRequest request(boolean mainFrame) {
        // The proxy returns the flag from every method call, which serves callbacks that read
        // isForMainFrame from the request.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    /**
     * Looks the view up on each call, so it reflects the state after the latest callback.
     */
    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void loadsTheMallWithTheSpinnerAndOpensLinksInWebActivity() {
        // Holds only if the server's type-22 config value ends in /mall.
        assertTrue(Constants.MALL_URL.endsWith("/mall"));
        assertEquals(Constants.MALL_URL, shadowWebView.getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(R.id.progresswheel));
        // The spinner hides only once the page-finished callback is called by hand; no real page
        // loads under Robolectric.
        shadowWebView.getWebViewClient().onPageFinished(webview, Constants.MALL_URL);
        assertEquals(View.GONE, visibility(R.id.progresswheel));
        assertEquals(View.VISIBLE, visibility(R.id.webview));

        String link = Constants.MALL_URL + "?goods=1";
        // True means the web view does not navigate. The link goes to WebActivity in the url
        // extra, and the last loaded URL stays the mall page.
        assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webview, link));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("url"));
        assertEquals(Constants.MALL_URL, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void errorOrOfflineShowsTheEmptyViewAndRetryReloads() {
        WebViewClient client = shadowWebView.getWebViewClient();
        // an image or script of the page that fails leaves the page shown
        client.onReceivedHttpError(webview, request(false), new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null));
        // A sub-resource network error, passed with a null error object, must likewise leave the
        // page shown.
        client.onReceivedError(webview, request(false), null);
        assertEquals(View.GONE, visibility(R.id.tv_empty));
        assertEquals(View.VISIBLE, visibility(R.id.webview));

        // A main-frame HTTP error swaps the web view for the empty view and hides the spinner.
        client.onReceivedHttpError(webview, request(true), new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        assertEquals(View.VISIBLE, visibility(R.id.tv_empty));
        assertEquals(View.GONE, visibility(R.id.webview));
        assertEquals(View.GONE, visibility(R.id.progresswheel));

        // The current network info is kept so the second retry can restore it.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, retry still reloads and shows the spinner, but the empty view
        // stays after the page finishes.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(1, shadowWebView.getReloadInvocations());
        assertEquals(View.VISIBLE, visibility(R.id.progresswheel));
        client.onPageFinished(webview, Constants.MALL_URL);
        assertEquals(View.VISIBLE, visibility(R.id.tv_empty));

        // Restoring the network lets the next finished page hide the empty view again.
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.tv_right).performClick();
        client.onPageFinished(webview, Constants.MALL_URL);
        assertEquals(View.GONE, visibility(R.id.tv_empty));
        assertEquals(View.VISIBLE, visibility(R.id.webview));
    }

    @Test
    public void shopAskingForTheUserRegistersTheLoggedInUser() throws Exception {
        // Logging in after setUp means the user exists when the bridge asks, though not when the
        // activity was built.
        User user = TestApp.login("13900001101");
        ((YouzanBrowser.Bridge) shadowWebView.getJavascriptInterface("YouzanJSBridge")).getUserInfo();
        // Idling the main looper runs any work the bridge call queued before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The logged-in user's phone must appear as the telephone field of the JSON the page is
        // given.
        assertTrue(shadowWebView.getLastEvaluatedJavascript().contains("\"telephone\":\"" + user.getPhone() + "\""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shopAskingForTheUserSendsALoggedOutUserToLogin() {
        ((YouzanBrowser.Bridge) shadowWebView.getJavascriptInterface("YouzanJSBridge")).getUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a user, the bridge starts login and evaluates no script at all.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowWebView.getLastEvaluatedJavascript());
    }
}
