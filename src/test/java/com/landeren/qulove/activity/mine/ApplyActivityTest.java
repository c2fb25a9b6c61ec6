package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.MultiImageViewerActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.ClearEditText;
import com.landeren.qulove.widget.dialog.GridDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    @Test
    public void applicationIsUploadedAndShownOnTheTeacherProfile() throws Exception {
        String base = TestApp.server();
        User user = TestApp.login("13912000091");
        WalletTestSupport.loadConfig();
        final ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();

        activity.findViewById(R.id.loveword_label_layout).performClick();
        Activity reset = MineTestSupport.startedScreen(activity);
        ((ClearEditText) reset.findViewById(R.id.edit_signature)).setText("真诚最重要");
        reset.findViewById(R.id.btn_confirm).performClick();
        MineTestSupport.returnResult(activity, reset);

        pickInGrid(activity, R.id.personal_label_layout, 1);
        pickInGrid(activity, R.id.site_layout, 2);
        // Opened again, the tag dialog marks the tag shown, not the body part.
        activity.findViewById(R.id.personal_label_layout).performClick();
        GridView tags = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        TextView tag = tags.getAdapter().getView(1, null, tags).findViewById(R.id.text1);
        assertEquals(Color.WHITE, tag.getCurrentTextColor());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.emotional_states_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WalletTestSupport.tap("恋爱中");
        activity.findViewById(R.id.sex_layout).performClick();
        WalletTestSupport.tap("异性恋");

        activity.findViewById(R.id.picture_avatar1).performClick();
        MineTestSupport.returnResult(activity, MineTestSupport.startedScreen(activity));
        activity.findViewById(R.id.save_txt).performClick();
        TestApp.waitFor(activity::isFinishing);
        assertEquals("恭喜您，已成功申请为恋爱师！", ShadowToast.getTextOfLatestToast());

        User saved = new QuLoveAction(activity).getUserInfo(user.getId(), user.getId()).getData();
        assertEquals("真诚最重要", saved.getLoveword());
        assertEquals("幽默", saved.getTags());
        assertEquals("恋爱中", saved.getFeeling());
        assertEquals(3, saved.getImageList().size());
        assertTrue(saved.getImageList().get(0).startsWith(base));

        // The teacher profile shows what was applied with; a picture opens the viewer.
        CommonUtils.saveUserInfo(saved);
        UserAuthActivity auth = Robolectric.buildActivity(UserAuthActivity.class).setup().get();
        assertEquals("长腿", ((TextView) auth.findViewById(R.id.site_txt)).getText().toString());
        assertEquals("异性恋", ((TextView) auth.findViewById(R.id.sex_txt)).getText().toString());
        auth.findViewById(R.id.picture_avatar2).performClick();
        Intent viewer = shadowOf(auth).getNextStartedActivity();
        assertEquals(MultiImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(saved.getImageList(), viewer.getStringArrayListExtra("imageUrls"));
    }

    /** Opens a config grid and picks the item at this position; the dialog closes 200 ms later. */
    private static void pickInGrid(ApplyActivity activity, int layout, int position) {
        activity.findViewById(layout).performClick();
        GridDialog dialog = (GridDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridView);
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
