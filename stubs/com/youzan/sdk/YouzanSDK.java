// Stand-in for the Youzan mall SDK's entry point (com.youzan.sdk.YouzanSDK). The shop's user service
// can't be had: registering a user keeps it here, the shop's pages in a YouzanBrowser are handed it as
// window.YouzanUser (and window.onYouzanUser(user) is called when the page defines it), logout forgets it.
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YouzanSDK {

    private static YouzanUser sUser;

    /** Registers the user with the shop; the answer arrives on the main thread through callback. */
    public static void asyncRegisterUser(final YouzanUser user, final OnRegister callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(user.getUserId())) {
                    callback.onFailed(new QueryError("用户ID为空"));
                    return;
                }
                sUser = user;
                callback.onSuccess();
            }
        });
    }

    /** Registers the user and hands it at once to the page open in browser. */
    public static void syncRegisterUser(YouzanBrowser browser, YouzanUser user) {
        sUser = user;
        passUser(browser);
    }

    public static void userLogout(Context context) {
        sUser = null;
    }

    /** Stand-in internal (YouzanWebClient calls it when a page has loaded): hands the registered user to the page. */
    public static void passUser(WebView view) {
        if (sUser != null) {
            view.evaluateJavascript("window.YouzanUser=" + sUser.toJson()
                    + ";if(window.onYouzanUser){window.onYouzanUser(window.YouzanUser);}", null);
        }
    }
}
