/*
 * Checks that the invite screen shows the logged-in user's code, and that each of four share
 * buttons starts a chooser whose title names its target and whose wrapped send intent's text
 * carries the code.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @Test
    public void showsTheUsersCodeAndSharesItToEachTarget() throws Exception {
        TestApp.server();
        User user = TestApp.login("13912000011");
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        assertEquals(user.getInvitcode(), ((TextView) activity.findViewById(R.id.invite_code)).getText().toString());

        // targets and names are paired by index, so both arrays must keep the same length and
        // order.
        int[] targets = {R.id.tv_friend, R.id.tv_sina, R.id.tv_qqzone, R.id.tv_shortmessage};
        String[] names = {"Wechat", "SinaWeibo", "QZone", "ShortMessage"};
        for (int i = 0; i < targets.length; i++) {
            activity.findViewById(targets[i]).performClick();
            // getNextStartedActivity takes each started intent off the queue, so every pass reads
            // only the chooser its own click started.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(names[i], chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("您的专属邀请码" + user.getInvitcode()));
        }
    }
}
