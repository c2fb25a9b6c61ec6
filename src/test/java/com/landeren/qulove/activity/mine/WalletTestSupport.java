package com.landeren.qulove.activity.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.SplashActivity;
import com.landeren.qulove.utils.db.ConfigDao;
import com.landeren.qulove.utils.db.DBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the wallet screens' tests share: the config table as the splash writes it, taps in dialogs. */
final class WalletTestSupport {

    private WalletTestSupport() {
    }

    /** The server's config rows in the local table, loaded by the splash (banks are type 20, service types 21). */
    static void loadConfig() throws Exception {
        final ConfigDao dao = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getConfigDao();
        dao.deleteAll();
        Robolectric.buildActivity(SplashActivity.class).create();
        TestApp.waitFor(() -> dao.count() > 0);
    }

    /** Taps the choice with this text in the dialog shown last. */
    static void tap(String text) {
        View choice = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (choice == null) {
            throw new AssertionError("no choice " + text);
        }
        choice.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
