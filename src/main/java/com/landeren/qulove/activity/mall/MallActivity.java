/*
 * Hosts a shop web page in an embedded browser whose own WebView only ever shows that first page,
 * because every link the page follows opens in WebActivity. A spinner goes up before each load and
 * comes down when the page finishes or its main frame fails. The finish handler then picks between
 * the page and an empty view by network state. A bridge event from the page asks for a login,
 * which either registers the stored user with the browser or opens LoginActivity, and key presses
 * are passed to the parent activity.
 */
package com.landeren.qulove.activity.mall;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseTopActivity;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.more.WebActivity;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.YouzanUtils;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class MallActivity extends BaseTopActivity{

    private YouzanBrowser webview;
    private ProgressWheel progresswheel;
    private TextView tv_empty,tv_left,tv_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web);
        // The base header is hidden; the layout's own bar supplies the buttons, and of those only
        // the right one is used, as a reload.
        setHeadVisibility(View.GONE);
        progresswheel = (ProgressWheel) getViewById(R.id.progresswheel);
        tv_empty = (TextView) getViewById(R.id.tv_empty);
        tv_left = (TextView) getViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        tv_right = (TextView) getViewById(R.id.tv_right);
        // The click handler reads the webview field only when pressed, so it is already set by
        // then even though it is assigned further down.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progresswheel.setVisibility(View.VISIBLE);
                webview.reload();
            }
        });
        webview = (YouzanBrowser) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        //订阅登录事件
        webview.subscribe(new UserLoginEvent());
        webview.setWebViewClient(new YouzanWebClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Super is called first so the browser client still sees the URL, then returning
                // true stops this WebView from loading it. Any followed link, such as a product
                // page, therefore opens as a new WebActivity with the URL in the "url" extra. The
                // first page comes from loadUrl, which does not pass through here.
                super.shouldOverrideUrlLoading(view, url);
                Intent intent = new Intent(MallActivity.this,WebActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progresswheel.setVisibility(View.GONE);
                // The choice depends on connectivity when the load finishes, not on whether the
                // load worked: offline shows the empty view and online shows the page.
                if(!CommonUtils.isNetworkConnected(MallActivity.this)){
                    tv_empty.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                }else{
                    tv_empty.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An error of the page itself replaces it with the empty view; one of its images
                // or scripts does not. Only a later reload that finishes while online brings the
                // page back.
                if (request.isForMainFrame()) {
                    tv_empty.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                    progresswheel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error statuses for the page itself get the same handling as load errors,
                // while failing sub-resources leave the page in place.
                if (request.isForMainFrame()) {
                    tv_empty.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                    progresswheel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
            }
        });
        // The spinner is shown before the first load and is hidden in onPageFinished or on a
        // main-frame error.
        progresswheel.setVisibility(View.VISIBLE);
        webview.loadUrl(Constants.MALL_URL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (webview.isReceiveFileForWebView(requestCode, data)) {}

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events, the back key included, are handed to the parent activity and its result is
        // returned, so browser history is not walked here. This requires the activity to run
        // inside a parent.
        return getParent().onKeyDown(keyCode, event);
    }
    /**
     * Runs when the page asks for a logged-in user. If a user is stored, that user's info is
     * registered with the browser. Otherwise login is started without a result, so nothing here
     * registers the user on return and the page must ask again.
     */
    private class UserLoginEvent extends UserInfoEvent {
        //通过Bridge注册的的接口
        //当web端需要登录的时候将会调用该方法
        @Override
        public void call(IBridgeEnv env) {

            if(CommonUtils.isLogin()){
                YouzanUtils.register(webview,CommonUtils.getUserInfo());
            }else{
                Intent intent = new Intent(MallActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        }
    }

}
