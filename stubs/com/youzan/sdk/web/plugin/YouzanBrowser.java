// Stand-in for the Youzan mall SDK's browser (com.youzan.sdk.web.plugin.YouzanBrowser): a WebView whose
// pages ask for the user by calling window.YouzanJSBridge.getUserInfo(), which runs the subscribed
// UserInfoEvents on the main thread, and whose file inputs open the system picker; the hosting activity
// hands the picker's result back through isReceiveFileForWebView.
package com.youzan.sdk.web.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView implements IBridgeEnv {

    private static final int REQUEST_FILE = 0x5a01;

    private final List<UserInfoEvent> userInfoEvents = new ArrayList<>();
    private ValueCallback<Uri[]> fileCallback;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "YouzanJSBridge");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE);
                return true;
            }
        });
    }

    /** What the page sees as window.YouzanJSBridge. */
    public class Bridge {
        @JavascriptInterface
        public void getUserInfo() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (UserInfoEvent event : userInfoEvents) {
                        event.call(YouzanBrowser.this);
                    }
                }
            });
        }
    }

    public void subscribe(UserInfoEvent event) {
        userInfoEvents.add(event);
    }

    /** True when the result is the file picker's: the picked file (none when cancelled) goes to the page. */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        if (requestCode != REQUEST_FILE || fileCallback == null) {
            return false;
        }
        fileCallback.onReceiveValue(data == null || data.getData() == null ? null : new Uri[]{data.getData()});
        fileCallback = null;
        return true;
    }
}
