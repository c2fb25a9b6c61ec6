/*
 * Edits the profile screen's nickname, gender, birthday and avatar, and checks each reaches the
 * stored user info read through CommonUtils.getUserInfo. The mine tab is built first so the
 * nickname change must reach a screen that is already open. Sub-screens are built with
 * MineTestSupport.startedScreen and their results passed back with returnResult.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.ClearEditText;
import com.landeren.qulove.widget.dialog.TimeDialog;
import com.landeren.qulove.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Test
    public void editsAreSavedAndTheMineTabShowsThem() throws Exception {
        String base = TestApp.server();
        TestApp.login("13912000031");
        final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        final PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();

        // Nickname through ResetActivity.
        activity.findViewById(R.id.nick_name_layout).performClick();
        Activity reset = MineTestSupport.startedScreen(activity);
        ((ClearEditText) reset.findViewById(R.id.edit_nickname)).setText("新昵称");
        reset.findViewById(R.id.btn_confirm).performClick();
        // The reset screen sets its result on confirm, which is then handed back to the profile
        // screen.
        MineTestSupport.returnResult(activity, reset);
        TestApp.waitFor(() -> "新昵称".equals(((TextView) mine.findViewById(R.id.user_name)).getText().toString()));

        // Gender from the sheet: the second entry is sex 2.
        activity.findViewById(R.id.gender_layout).performClick();
        // The gender sheet shows asynchronously, so its tap waits until it is up.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        WalletTestSupport.tap("女");
        TestApp.waitFor(() -> CommonUtils.getUserInfo().getSex() == 2);

        // Birthday from the wheels; the star sign is worked out from it.
        activity.findViewById(R.id.birthday_layout).performClick();
        TimeDialog time = (TimeDialog) ShadowDialog.getLatestDialog();
        ((WheelView) time.findViewById(R.id.wheel_year)).setCurrentItem(2000 - 1900);
        ((WheelView) time.findViewById(R.id.wheel_month)).setCurrentItem(7);
        ((WheelView) time.findViewById(R.id.wheel_day)).setCurrentItem(9);
        time.findViewById(R.id.btn_confirm).performClick();
        assertEquals("2000-08-10", ((TextView) activity.findViewById(R.id.birthday_txt)).getText().toString());
        assertEquals("狮子座", ((TextView) activity.findViewById(R.id.star_txt)).getText().toString());
        final String birthday = String.valueOf(com.landeren.qulove.utils.DateUtils.s_str_2_long("2000-08-10"));
        // The saved birthday is the millisecond string s_str_2_long gives for the date.
        TestApp.waitFor(() -> birthday.equals(CommonUtils.getUserInfo().getBirthday()));

        // Avatar from the picker, uploaded to the stand-in on save.
        activity.findViewById(R.id.avatar_layout).performClick();
        MineTestSupport.returnResult(activity, MineTestSupport.startedScreen(activity));
        // The QR card shows the picked avatar before it is uploaded, and the name.
        activity.findViewById(R.id.my_qr_layout).performClick();
        Activity qr = MineTestSupport.startedScreen(activity);
        assertEquals("新昵称", ((TextView) qr.findViewById(R.id.user_name)).getText().toString());
        // Before saving, the QR card gets the local path of the picked picture.
        assertTrue(qr.getIntent().getStringExtra("path").endsWith(".png"));
        activity.findViewById(R.id.save_txt).performClick();
        TestApp.waitFor(() -> CommonUtils.getUserInfo().getHeadimg() != null);
        User saved = CommonUtils.getUserInfo();
        // The URL is the failure message, and it must start with the test server's base, showing
        // the avatar was uploaded there.
        assertTrue(saved.getHeadimg(), saved.getHeadimg().startsWith(base));
        assertEquals("新昵称", saved.getNickName());
    }
}
