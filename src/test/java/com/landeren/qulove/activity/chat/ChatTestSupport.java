package com.landeren.qulove.activity.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.rong.RongEvent;
import com.landeren.qulove.utils.rong.UserInfoEngine;
import com.sd.core.common.CacheManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.PaymentNotice;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/** What the message tab's tests share: users with coins, the IM connected as a user, the chat screen's intent. */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    static QuLoveAction action() {
        return new QuLoveAction(RuntimeEnvironment.getApplication());
    }

    /** Logs in and buys 600 coins, the payment marked paid as the gateway would. */
    static User richUser(String phone) throws Exception {
        User user = TestApp.login(phone);
        assertTrue(PaymentNotice.pay(action().recharge(user.getId(), "2", "50", "600", "1").getData().getPayNo()));
        return user;
    }

    /** Logs in a user who offers a 6-minute service for 50 coins (sent as the app sends them); answers the service's id. */
    static String teacher(String phone) throws Exception {
        User user = TestApp.login(phone);
        assertTrue(action().addServiceItem(user.getId(), "语音陪聊", "5000", "360000", "1", "陪你聊聊").isSuccess());
        return action().getServiceList(user.getId(), "10").getData().get(0).getId();
    }

    static void logout() {
        CacheManager.clearCache("access_token");
        CommonUtils.saveUserInfo(null);
    }

    /**
     * The IM as this test's application has it: RongEvent and UserInfoEngine made anew for it
     * (they keep the first context they get), connected as the user.
     */
    public static void im(String userId) throws Exception {
        for (Class<?> c : new Class<?>[]{RongEvent.class, UserInfoEngine.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        RongEvent.getInstance(RuntimeEnvironment.getApplication());
        connect(userId);
    }

    /** Connects the IM as the user: the token is the user's id. */
    public static void connect(String userId) {
        RongIM.connect(userId, new RongIMClient.ConnectCallback() {
            public void onTokenIncorrect() {
            }

            public void onSuccess(String id) {
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** What RongIM.startPrivateChat starts. */
    static Intent chatWith(User other) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.landeren.qulove/conversation/private?targetId="
                + other.getId() + "&title=" + other.getNickName()));
    }

    /** The texts of the conversation screen's messages, oldest first. */
    static List<String> messages(Activity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(((Message) list.getAdapter().getItem(i)).getContent()));
        }
        return texts;
    }

    /** The view in the tree showing exactly this text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
