/*
 * Maps the app's User onto a YouzanUser and registers it with the Youzan SDK, either
 * asynchronously with an OnRegister callback or synchronously against a YouzanBrowser; logout()
 * clears the user through the SDK.
 */
package com.landeren.qulove.utils;

import android.content.Context;

import com.landeren.qulove.model.response.User;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YouzanUtils {

    /**
     * The phone number fills both the telephone and the user name. Both overloads copy the same
     * fields, so a change must be made in each.
     */
    public static void register(User user, OnRegister onRegister) {
        YouzanUser youzanUser = new YouzanUser();
        youzanUser.setUserId(user.getId());
        youzanUser.setGender(user.getSex());
        youzanUser.setNickName(user.getNickName());
        youzanUser.setTelephone(user.getPhone());
        youzanUser.setUserName(user.getPhone());
        youzanUser.setAvatar(user.getHeadimg());
        YouzanSDK.asyncRegisterUser(youzanUser, onRegister);
    }

    public static void register(YouzanBrowser webview, User user) {
        YouzanUser youzanUser = new YouzanUser();
        youzanUser.setUserId(user.getId());
        youzanUser.setGender(user.getSex());
        youzanUser.setNickName(user.getNickName());
        youzanUser.setTelephone(user.getPhone());
        youzanUser.setUserName(user.getPhone());
        youzanUser.setAvatar(user.getHeadimg());
        YouzanSDK.syncRegisterUser(webview, youzanUser);
    }

    public static void logout(Context context) {
        YouzanSDK.userLogout(context);
    }
}
