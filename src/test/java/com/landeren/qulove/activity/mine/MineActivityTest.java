package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        // Changed on the server: the tab shows it after a pull-down.
        new QuLoveAction(activity).updateUserInfo(user.getId(), "改过的名字", null, "2", null, null);
        activity.onPullDownToRefresh(null);
        TestApp.waitFor(() -> "改过的名字".equals(name.getText().toString()));

        activity.findViewById(R.id.my_order_layout).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logged out and told to refresh: the entries open login instead.
        CacheManager.clearCache("access_token");
        activity.sendBroadcast(new Intent(MineActivity.REFRESH_MINE_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("未登录", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.user_attribute_layout).getVisibility());
        activity.findViewById(R.id.my_comment_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
