// Stand-in for the Youzan mall SDK's web client (com.youzan.sdk.web.plugin.YouzanWebClient): a plain
// WebViewClient that hands the registered shop user to each page that finishes loading.
package com.youzan.sdk.web.plugin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.YouzanSDK;

public class YouzanWebClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        YouzanSDK.passUser(view);
    }
}
