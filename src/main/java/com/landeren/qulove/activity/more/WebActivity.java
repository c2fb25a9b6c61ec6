/*
 * Builds a WebView from intent extras: it applies the settings and attaches both clients first,
 * and runs loadUrl last so the callbacks are in place for the first page.
 */
package com.landeren.qulove.activity.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;

/**
 * 网页：显示 extra url 的页面，标题取 extra title；没有传标题时显示网页自己的标题
 */
public class WebActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_web_layout);
		// Declared final so the anonymous chrome client below can read it; TextUtils.isEmpty
		// treats both null and an empty extra as no title.
		final String title = getIntent().getStringExtra("title");
		setTitle(title);
		webview = getViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (TextUtils.isEmpty(title)) {
					setTitle(pageTitle);
				}
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
