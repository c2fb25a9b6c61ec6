/*
 * Checks the apply screen against the test server. Fields are filled through the screens and
 * dialogs they open, and pictures are picked. Saving uploads the pictures before sending the
 * application, and the saved user is then read back through the service. Sub-screens are built by
 * the support helper from the started intent and their results fed back, so every field is set
 * before save is clicked. A second test follows failures through a refused token and a missing
 * picture file, and a third drives the picture screen directly with files written to app storage.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.landeren.qulove.activity.square.PublishingActivityTest;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.ClearEditText;
import com.landeren.qulove.widget.dialog.GridDialog;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    @Test
    public void applicationIsUploadedAndShownOnTheTeacherProfile() throws Exception {
        // The server's base URL is kept to check that uploaded pictures are served from it.
        String base = TestApp.server();
        User user = TestApp.login("13912000091");
        WalletTestSupport.loadConfig();
        final ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();

        activity.findViewById(R.id.loveword_label_layout).performClick();
        // The signature screen is built from the intent the click started, and its result is
        // returned as the real screen would return it.
        Activity reset = MineTestSupport.startedScreen(activity);
        ((ClearEditText) reset.findViewById(R.id.edit_signature)).setText("真诚最重要");
        reset.findViewById(R.id.btn_confirm).performClick();
        MineTestSupport.returnResult(activity, reset);

        // Tag position 1 and body part position 2 are picked. The saved user later shows the tag,
        // and the teacher profile shows the body part.
        pickInGrid(activity, R.id.personal_label_layout, 1);
        pickInGrid(activity, R.id.site_layout, 2);
        // Opened again, the tag dialog marks the tag shown, not the body part.
        activity.findViewById(R.id.personal_label_layout).performClick();
        GridView tags = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        // Row 1 is the tag picked above, built through the adapter; white text marks it as
        // selected.
        TextView tag = tags.getAdapter().getView(1, null, tags).findViewById(R.id.text1);
        assertEquals(Color.WHITE, tag.getCurrentTextColor());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.emotional_states_layout).performClick();
        // Idling lets the click's queued work run before an option is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        WalletTestSupport.tap("恋爱中");
        activity.findViewById(R.id.sex_layout).performClick();
        WalletTestSupport.tap("异性恋");

        activity.findViewById(R.id.picture_avatar1).performClick();
        // The picker's result fills the picture slots; three pictures come back, matching the
        // three images checked after saving.
        MineTestSupport.returnResult(activity, MineTestSupport.startedScreen(activity));
        activity.findViewById(R.id.save_txt).performClick();
        // The screen finishes only after the uploads and the apply both succeed; the second test
        // shows a failed upload leaves it open.
        TestApp.waitFor(activity::isFinishing);
        assertEquals("恭喜您，已成功申请为恋爱师！", ShadowToast.getTextOfLatestToast());

        User saved = new QuLoveAction(activity).getUserInfo(user.getId(), user.getId()).getData();
        assertEquals("真诚最重要", saved.getLoveword());
        assertEquals("幽默", saved.getTags());
        assertEquals("恋爱中", saved.getFeeling());
        assertEquals(3, saved.getImageList().size());
        // Pictures are stored as URLs on the test server, not as local paths.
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
        // With three pictures, avatar2 shows the second.
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    /** A refused token or a failed upload sends no apply; the next save sends each picture once, without the ones deleted. */
    @Test
    public void failedSaveSendsNothingAndTheNextSendsThePicturesLeft() throws Exception {
        TestApp.server();
        User user = TestApp.login("13912000092");
        // These fields are preset on the stored user, so the screen opens with them filled and
        // each save below depends only on the pictures and the token.
        user.setLoveword("真诚");
        user.setTagsId("1");
        user.setHotbodyId("1");
        user.setFeelingId("1");
        user.setSexualId("1");
        CommonUtils.saveUserInfo(user);
        final ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        activity.findViewById(R.id.picture_avatar1).performClick();
        Activity picker = MineTestSupport.startedScreen(activity);
        MineTestSupport.returnResult(activity, picker);
        // The picker's result holds the paths it handed over, in slot order; they are used below
        // to delete one file and read another.
        List<String> picked = ((CameraSdkParameterInfo) shadowOf(picker).getResultIntent()
                .getSerializableExtra("extra_camerasdk_parameter")).getImage_list();

        // With a token the server refuses, save stops with a login prompt and the progress dialog
        // must be closed again.
        CacheManager.writeObject("expired", "access_token");
        activity.findViewById(R.id.save_txt).performClick();
        TestApp.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Logging in again stores a valid token for the next save.
        TestApp.login(user.getPhone());
        // The first picture's file is gone: the other two upload, but nothing is applied.
        byte[] last = Files.readAllBytes(Paths.get(picked.get(2)));
        // Deleting the first file makes its upload fail while the other two still upload, so no
        // application is sent and the screen stays open.
        new File(picked.get(0)).delete();
        activity.findViewById(R.id.save_txt).performClick();
        TestApp.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Slot 4 shows the first picture; with two left, slot 3 shows the second.
        activity.findViewById(R.id.img_del4).performClick();
        activity.findViewById(R.id.img_del3).performClick();
        // Only the third picture is left, so this save stores one image, whose bytes must equal
        // those read earlier.
        activity.findViewById(R.id.save_txt).performClick();
        TestApp.waitFor(activity::isFinishing);
        List<String> images = new QuLoveAction(activity).getUserInfo(user.getId(), user.getId()).getData().getImageList();
        assertEquals(1, images.size());
        assertArrayEquals(last, PublishingActivityTest.fetch(images.get(0)));
    }

    /** The verification picture screen shows the paths it is handed and returns their uploaded URLs. */
    @Test
    public void addPictureUploadsThePathsItIsHanded() throws Exception {
        TestApp.server();
        TestApp.login("13912000093");
        ArrayList<String> paths = new ArrayList<>();
        // Two small files are written to app storage, each holding its own name as content, and
        // their paths are handed in the filePathList extra.
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            Files.write(file.toPath(), name.getBytes());
            paths.add(file.getPath());
        }
        AddPictureActivity screen = Robolectric.buildActivity(AddPictureActivity.class,
                new Intent().putStringArrayListExtra("filePathList", paths)).setup().get();
        // The grid shows one cell for each path handed in.
        assertEquals(2, ((GridView) screen.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        screen.findViewById(R.id.btn_right).performClick();
        TestApp.waitFor(screen::isFinishing);
        // One uploaded URL comes back for each path, in the url extra.
        assertEquals(2, shadowOf(screen).getResultIntent().getStringArrayListExtra("url").size());
    }

    /** Opens a config grid and picks the item at this position; the dialog closes 200 ms later. */
    private static void pickInGrid(ApplyActivity activity, int layout, int position) {
        activity.findViewById(layout).performClick();
        GridDialog dialog = (GridDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridView);
        // The same number is passed as both position and id.
        grid.performItemClick(null, position, position);
        // Advancing 300 ms passes the dialog's close delay with room to spare, so the next click
        // finds this dialog closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
