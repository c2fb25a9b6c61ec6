/*
 * Drives the publish screen for each post type against the test server: setUp starts the server
 * and makes a QuLoveAction for reading results back. Tests open PublishingActivity with extras for
 * circle list, cid, title and type, fill title and content through write, attach media through the
 * picker, recorders or speech, then publish clicks confirm, waits for the screen to finish and
 * finds the post by title on its circle's first page. runForResult plays a screen started for a
 * result and feeds that result back, and fetch reads uploaded media from the server so its bytes
 * can be compared with local files.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.CircleType;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.audiorecord.AudioRecorderActivity;
import com.landeren.qulove.widget.cloudtag.TagCloudLayout;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.camera.demo.ui.record.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PublishingActivityTest {

    /**
     * Base URL returned by TestApp.server(); uploaded image URLs must start with it.
     */
    private String base;
    /**
     * Reads posts back from the server to check what the screen sent.
     */
    private QuLoveAction action;

    @Before
    public void setUp() throws Exception {
        base = TestApp.server();
        action = new QuLoveAction(RuntimeEnvironment.getApplication());
    }

    /** Runs the screen the caller started for a result and hands its result back to the caller. */
    public static void runForResult(Activity caller, Class<? extends Activity> screen) {
        // Takes the next started-for-result request off the queue; it must target the given screen
        // class.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(screen, started.intent).setup().get();
        // The result is delivered against the original intent, which is how the caller's request
        // is matched to it.
        shadowOf(caller).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** What the stand-in serves at a URL. */
    public static byte[] fetch(String url) throws Exception {
        // The whole body is read into memory, and the stream is closed whether the read succeeds
        // or throws.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private PublishingActivity open(Intent intent) {
        // setClass fixes the component on the given intent, so tests can pass bare intents
        // carrying only extras.
        return Robolectric.buildActivity(PublishingActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PublishingActivity.class)).setup().get();
    }

    /**
     * Arguments come as id and title pairs, e.g. circles("11", "晒自拍", "12", "晒美食") gives two
     * circles of type 1; an odd count throws ArrayIndexOutOfBoundsException when the last title is
     * read.
     */
    private static String circles(String... idTitles) {
        List<CircleType> list = new ArrayList<>();
        for (int i = 0; i < idTitles.length; i += 2) {
            CircleType c = new CircleType();
            c.setId(idTitles[i]);
            c.setTitle(idTitles[i + 1]);
            c.setType(1);
            list.add(c);
        }
        return JsonMananger.beanToJson(list);
    }

    private static void write(PublishingActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.edit_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edit_content)).setText(content);
    }

    /** Clicks 确定 and waits for the post to be uploaded and published; returns it from its circle's list. */
    private Article publish(PublishingActivity activity, String cid, String title) throws Exception {
        activity.findViewById(R.id.btn_right).performClick();
        // The activity finishing is the signal that upload and publish both completed.
        TestApp.waitFor(activity::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        // Only page 0 of the circle is searched, so the new post must land on the first page.
        for (Article a : action.getArticleList(cid, 0).getData().getArticleList()) {
            if (title.equals(a.getTitle())) {
                return a;
            }
        }
        throw new AssertionError("not in circle " + cid);
    }

    /** Type 1: pictures from the picker (one deleted), another circle chosen; the post lists there with the uploads. */
    @Test
    public void picturePost() throws Exception {
        TestApp.login("13977770001");
        PublishingActivity activity = open(new Intent().putExtra("circlelist", circles("11", "晒自拍", "12", "晒美食"))
                .putExtra("cid", "11").putExtra("type", 1));
        write(activity, "周末野餐", "天气真好[emoji_1]");
        ((TagCloudLayout) activity.findViewById(R.id.layout_tag)).getChildAt(1).performClick();
        activity.findViewById(R.id.btn_img).performClick();
        runForResult(activity, PhotoPickActivity.class);
        GridView grid = activity.findViewById(R.id.gridView);
        // The picker's result fills the grid with three pictures; the first one's delete button is
        // then clicked on a freshly made row view.
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_del).performClick();
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Bytes are turned into strings because byte arrays compare by identity, so a set of
            // strings can compare contents by value.
            picked.add(Arrays.toString(Files.readAllBytes(new File(
                    CommonUtils.getUploadUrl(activity, (String) grid.getAdapter().getItem(i))).toPath())));
        }

        Article post = publish(activity, "12", "周末野餐");
        assertEquals("天气真好[emoji_1]", post.getContent());
        assertEquals(1, post.getType());
        Set<String> served = new HashSet<>();
        for (Object url : post.getImageList()) {
            assertTrue(url.toString().startsWith(base));
            served.add(Arrays.toString(fetch(url.toString())));
        }
        // Set equality checks the server holds exactly the kept pictures' bytes, in any order.
        assertEquals(picked, served);
    }

    /** From a primer (type 4), with its one circle or a list of primer circles: the post goes out as a picture post. */
    @Test
    public void primerPost() throws Exception {
        TestApp.login("13977770002");
        // No circlelist is passed, so the circle comes only from cid and title.
        PublishingActivity activity = open(new Intent().putExtra("cid", "41").putExtra("title", "追求").putExtra("type", 4));
        write(activity, "怎么开口", "先从兴趣聊起");
        activity.findViewById(R.id.btn_img).performClick();
        runForResult(activity, PhotoPickActivity.class);
        Article post = publish(activity, "41", "怎么开口");
        // Type 4 goes out as type 1, and all three picked images are uploaded.
        assertEquals(1, post.getType());
        assertEquals(3, post.getImageList().size());

        // The second case passes a JSON circle list holding one circle of type 4 instead.
        activity = open(new Intent().putExtra("circlelist", "[{\"id\":\"42\",\"type\":4,\"title\":\"相处\"}]")
                .putExtra("cid", "42").putExtra("type", 4));
        write(activity, "多沟通", "有话直说");
        activity.findViewById(R.id.btn_img).performClick();
        runForResult(activity, PhotoPickActivity.class);
        assertEquals(1, publish(activity, "42", "多沟通").getType());
    }

    /** Not logged in goes to login; then empty title, empty content and no picture are refused in turn. */
    @Test
    public void refusals() throws Exception {
        CacheManager.clearCache("access_token");
        // Both the token and the saved user info are cleared so the screen sees no login.
        CommonUtils.saveUserInfo(null);
        PublishingActivity activity = open(new Intent().putExtra("circlelist", circles("11", "晒自拍")).putExtra("cid", "11"));
        View ok = activity.findViewById(R.id.btn_right);
        ok.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestApp.login("13977770003");
        ok.performClick();
        // The refusals are reached in order on the same activity: each fixed field reveals the
        // next check.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        write(activity, "标题", "");
        ok.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        write(activity, "标题", "内容");
        ok.performClick();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Type 2: the recorder's video and cover come back by broadcast, preview opens the player, both upload. */
    @Test
    public void videoPost() throws Exception {
        TestApp.login("13977770004");
        PublishingActivity activity = open(new Intent().putExtra("cid", "21").putExtra("title", "才艺秀").putExtra("type", 2));
        write(activity, "弹一曲", "新学的曲子");
        activity.findViewById(R.id.btn_video).performClick();
        // Recording is started plainly, not for a result; building the recorder from this intent
        // is enough for item_video to appear.
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaRecorderActivity.class.getName(), record.getComponent().getClassName());
        Robolectric.buildActivity(MediaRecorderActivity.class, record).setup();
        TestApp.waitFor(() -> activity.findViewById(R.id.item_video).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.video_img).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries the local video path and, under capture, the cover, both
        // compared with the uploads at the end.
        String video = preview.getStringExtra("path");

        // The network drops once the uploads are done, so publishing fails; the retry sends the post once.
        ConnectivityManager net = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo up = net.getActiveNetworkInfo();
        activity.findViewById(R.id.btn_right).performClick();
        // The click comes first, so the attempt starts online; the failure toast is awaited before
        // the network is put back.
        shadowOf(net).setActiveNetworkInfo(null);
        TestApp.waitFor(() -> "发布失败！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(net).setActiveNetworkInfo(up);
        Article post = publish(activity, "21", "弹一曲");
        int sent = 0;
        // Exactly one 弹一曲 in page 0 of circle 21 shows the failed attempt left no extra post.
        for (Article a : action.getArticleList("21", 0).getData().getArticleList()) {
            sent += "弹一曲".equals(a.getTitle()) ? 1 : 0;
        }
        assertEquals(1, sent);
        assertEquals(2, post.getType());
        assertTrue(Arrays.equals(Files.readAllBytes(new File(video).toPath()), fetch(post.getVideo())));
        // The cover is compared after mapping the capture path through getUploadUrl, the file
        // whose bytes the server must hold.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(CommonUtils.getUploadUrl(activity,
                preview.getStringExtra("capture"))).toPath()), fetch(post.getCoverPath())));
    }

    /** Type 3: the recorder screen records and returns filePath; the clip plays back; it uploads with the post. */
    @Test
    public void voicePost() throws Exception {
        TestApp.login("13977770005");
        PublishingActivity activity = open(new Intent().putExtra("cid", "31").putExtra("title", "悄悄话").putExtra("type", 3));
        write(activity, "晚安", "说给你听");
        activity.findViewById(R.id.btn_voice).performClick();
        // Peeking reads the request without taking it; the recorder writes to the path in its
        // filePath extra.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        String path = started.intent.getStringExtra("filePath");
        AudioRecorderActivity recorder = Robolectric.buildActivity(AudioRecorderActivity.class, started.intent).setup().get();
        recorder.findViewById(R.id.btn_record).performClick();
        recorder.findViewById(R.id.btn_record).performClick();
        // The host's MediaRecorder writes nothing: these bytes stand for what the microphone gave.
        byte[] sound = "#!AMR\nvoice".getBytes("UTF-8");
        // The file is written before done is pressed, so these bytes are what the screen gets back
        // and uploads.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(sound);
        }
        recorder.findViewById(R.id.btn_done).performClick();
        // The queued request is taken off here, since the result is delivered by hand on the next
        // line.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals("录制成功", ShadowToast.getTextOfLatestToast());

        View voice = activity.findViewById(R.id.layout_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // A 1000 ms clip with no preparation delay is registered for the path so the shadow player
        // can play it; the play icon hides while it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        voice.performClick();
        TestApp.waitFor(() -> voice.findViewById(R.id.img_voiceplay).getVisibility() == View.GONE);

        Article post = publish(activity, "31", "晚安");
        assertEquals(3, post.getType());
        // The uploaded voice must match the written bytes exactly.
        assertTrue(Arrays.equals(sound, fetch(post.getVoice())));
    }

    /** The face keyboard's delete key takes a whole face back to its "[", or a lone "]" alone. */
    @Test
    public void emojiDelete() throws Exception {
        PublishingActivity activity = open(new Intent().putExtra("cid", "11").putExtra("title", "晒自拍"));
        EditText content = activity.findViewById(R.id.edit_content);
        activity.findViewById(R.id.btn_emoji).performClick();
        ViewPager pages = activity.findViewById(R.id.em_view_pager);
        // The face pages fill asynchronously after btn_emoji; the delete key is the last item of
        // the first page.
        TestApp.waitFor(() -> pages.getChildCount() > 0);
        GridView keys = (GridView) pages.getChildAt(0);
        content.setText("好]嗨[emoji_1]");
        content.setSelection(content.length());
        // With the cursor at the end of 好]嗨[emoji_1], one delete removes the whole [emoji_1],
        // leaving 好]嗨.
        keys.performItemClick(null, keys.getCount() - 1, 0);
        assertEquals("好]嗨", content.getText().toString());
        // The cursor at 2 sits just past the lone ], so the delete removes only that character:
        // 好]嗨 becomes 好嗨.
        content.setSelection(2);
        keys.performItemClick(null, keys.getCount() - 1, 0);
        assertEquals("好嗨", content.getText().toString());
    }

    /** Speech to text: a failed hearing says so; the recognised words go in at the cursor. */
    @Test
    public void speechToText() throws Exception {
        PublishingActivity activity = open(new Intent().putExtra("cid", "11").putExtra("title", "晒自拍"));
        EditText content = activity.findViewById(R.id.edit_content);
        content.setText("今天");
        content.setSelection(2);
        activity.findViewById(R.id.ify_img).performClick();
        // ERROR_NO_MATCH on the latest shadow recognizer leads to the retry toast.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        TestApp.waitFor(() -> "没有听清，请再说一遍".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.ify_img).performClick();
        Bundle results = new Bundle();
        // Two candidates are offered; only the first, 天气很好, is inserted at the cursor after 今天.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("天气很好", "天气很号")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        TestApp.waitFor(() -> content.getText().toString().equals("今天天气很好"));
    }
}
