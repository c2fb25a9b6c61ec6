/*
 * Checks the mine tab: it shows the logged-in user's name and level, picks up profile changes made
 * on the server after a pull-down, and opens the orders screen. After the access token is cleared
 * and the refresh broadcast sent, it shows the logged-out state and its entries open login.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.DateUtils;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Test
    public void showsTheUserRefreshesAndOpensEntries() throws Exception {
        TestApp.server();
        User user = TestApp.login("13912000021");
        final MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        final TextView name = activity.findViewById(R.id.user_name);
        assertEquals(user.getNickName(), name.getText().toString());
        assertEquals(user.getUserLevel(), ((TextView) activity.findViewById(R.id.level)).getText().toString());

        // Each entry's label is the first child of its layout.
        assertEquals("我的评价", ((TextView) ((ViewGroup) activity.findViewById(R.id.my_comment_layout)).getChildAt(0)).getText().toString());

        // Changed on the server: the tab shows it after a pull-down, with star sign and age from the birthday.
        String birthday = String.valueOf(DateUtils.s_str_2_long("1996-02-29"));
        new QuLoveAction(activity).updateUserInfo(user.getId(), "改过的名字", null, "2", birthday, null);
        // A null view is accepted by the pull-down handler.
        activity.onPullDownToRefresh(null);
        TestApp.waitFor(() -> "改过的名字".equals(name.getText().toString()));
        assertEquals("双鱼座", ((TextView) activity.findViewById(R.id.star)).getText().toString());
        assertEquals(String.valueOf(Period.between(LocalDate.of(1996, 2, 29), LocalDate.now()).getYears()),
                ((TextView) activity.findViewById(R.id.gender)).getText().toString());

        activity.findViewById(R.id.my_order_layout).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logged out and told to refresh: the entries open login instead.
        CacheManager.clearCache("access_token");
        activity.sendBroadcast(new Intent(MineActivity.REFRESH_MINE_ACTION));
        // Idling the main looper delivers the broadcast before the assertions run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("未登录", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.user_attribute_layout).getVisibility());
        activity.findViewById(R.id.my_comment_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
