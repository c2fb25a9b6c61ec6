package com.landeren.qulove.activity.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.db.Config;
import com.landeren.qulove.utils.db.ConfigDao;
import com.landeren.qulove.utils.db.DBManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the wallet screens' tests share: the config table as the splash writes it, taps in dialogs. */
final class WalletTestSupport {

    private WalletTestSupport() {
    }

    /** The server's config rows into the local table, as SplashActivity does (banks are type 20, service types 21). */
    static void loadConfig() throws Exception {
        ConfigDao dao = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getConfigDao();
        dao.deleteAll();
        for (ConfigData bean : new QuLoveAction(RuntimeEnvironment.getApplication()).getConfig().getData()) {
            Config config = new Config();
            config.setId(bean.getId());
            config.setType(bean.getType());
            config.setValid(bean.getValid());
            config.setConfigCode(bean.getConfigCode());
            config.setConfigName(bean.getConfigName());
            config.setConfigValue(bean.getConfigValue());
            config.setDescription(bean.getDescription());
            config.setOrderNum(bean.getOrderNum());
            dao.insertOrReplace(config);
        }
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
