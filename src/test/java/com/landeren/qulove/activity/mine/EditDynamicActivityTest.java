/*
 * Exercises the post editor when it is started with the extras the posts screen passes: the circle
 * list as JSON, cid, type, id and the Article itself. The picture test creates a post through
 * QuLoveAction, edits its text and pictures through the picker, waits for every picture to upload
 * and send, then reads the post back from the server to compare. Both tests wait until the
 * activity's private mToken field, read by reflection, is set before going on.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.square.PublishingActivityTest;
import com.landeren.qulove.model.ArticleParam;
import com.landeren.qulove.model.PictureModel;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.ArticleDetailData;
import com.landeren.qulove.model.response.CircleType;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.sd.core.common.parse.JsonMananger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditDynamicActivityTest {

    /** A picture post of the user's: new text, its old picture swapped for uploaded ones; the update is served back. */
    @Test
    public void editPicturePost() throws Exception {
        String base = TestApp.server();
        User me = TestApp.login("13977771001");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        ArticleParam param = new ArticleParam();
        param.setUid(me.getId());
        param.setCid("11");
        param.setType(1);
        param.setTitle("旧标题");
        param.setContent("旧内容");
        // The old picture's URL points at the test server's own base address.
        param.setImageList(Collections.singletonList(base + "img/a1.png"));
        assertTrue(action.addArticle(param).isSuccess());
        // The user is new and has only this post, so the first entry of page 0 is the post just
        // added.
        Article article = action.getUserArticleList(0, me.getId()).getData().getArticleList().get(0);

        CircleType circle = new CircleType();
        circle.setId("11");
        circle.setTitle("晒自拍");
        circle.setType(1);
        List<CircleType> circles = new ArrayList<>();
        circles.add(circle);
        // As DynamicActivity.editDynamic starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDynamicActivity.class)
                .putExtra("circlelist", JsonMananger.beanToJson(circles)).putExtra("cid", article.getCid())
                .putExtra("type", article.getType()).putExtra("id", article.getId()).putExtra("data", article);
        EditDynamicActivity activity = Robolectric.buildActivity(EditDynamicActivity.class, intent).setup().get();
        EditText content = activity.findViewById(R.id.edit_content);
        assertEquals("旧内容", content.getText().toString());
        // Picture work starts only once the token is set.
        TestApp.waitFor(() -> ReflectionHelpers.getField(activity, "mToken") != null);

        content.setText("新内容");
        activity.findViewById(R.id.btn_img).performClick();
        PublishingActivityTest.runForResult(activity, PhotoPickActivity.class);
        GridView grid = activity.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_del).performClick();
        // After the pick and the removal of the first grid entry three pictures remain, and the
        // positions used below count from that.
        assertEquals(3, grid.getAdapter().getCount());
        // A picture whose upload fails (its file is gone) keeps the post from being sent until it is deleted.
        activity.findViewById(R.id.btn_img).performClick();
        // The picker is built but its result is not handed back yet, so its picked files can be
        // changed before the editor receives them.
        Activity picker = MineTestSupport.startedScreen(activity);
        // Deleting the third picked file makes that picture's upload fail.
        new File(((CameraSdkParameterInfo) shadowOf(picker).getResultIntent().getSerializableExtra("extra_camerasdk_parameter"))
                .getImage_list().get(2)).delete();
        MineTestSupport.returnResult(activity, picker);
        activity.findViewById(R.id.btn_right).performClick();
        // Sending is refused while any picture still lacks its uploaded URL.
        assertEquals("图片还未上传完成", ShadowToast.getTextOfLatestToast());
        // Position 5 is the failed picture: three earlier entries plus its index 2 in the second
        // pick.
        grid.getAdapter().getView(5, null, grid).findViewById(R.id.img_del).performClick();
        // Picked pictures upload at once; each gets its URL when its upload answers.
        TestApp.waitFor(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // An empty netImg means that picture's upload has not answered yet.
                if (((PictureModel) grid.getAdapter().getItem(i)).getNetImg().isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        // Read as the send reads them: an earlier pick's upload of the same file may still answer later.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            urls.add(((PictureModel) grid.getAdapter().getItem(i)).getNetImg());
        }
        activity.findViewById(R.id.btn_right).performClick();
        TestApp.waitFor(activity::isFinishing);
        assertEquals("编辑成功！", ShadowToast.getTextOfLatestToast());
        ArticleDetailData served = action.getArticleDetail(article.getId()).getData();
        assertEquals("新内容", served.getContent());
        // The title was not edited, so the server keeps the old one.
        assertEquals("旧标题", served.getTitle());
        assertEquals(urls, served.getImageList());
        for (String url : urls) {
            // Every served URL must return some bytes, showing each upload was stored.
            assertTrue(PublishingActivityTest.fetch(url).length > 0);
        }
    }

    /** A primer post (type 4, with the primer circles) is edited as a picture post: the picture token comes. */
    @Test
    public void editPrimerPost() throws Exception {
        TestApp.server();
        TestApp.login("13977771002");
        // An Article with only its content is enough to fill the editor's text field.
        Article article = new Article();
        article.setContent("内容");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDynamicActivity.class)
                .putExtra("circlelist", "[{\"id\":\"41\",\"type\":4,\"title\":\"追求\"}]").putExtra("cid", "41")
                .putExtra("type", 4).putExtra("id", "1").putExtra("data", article);
        EditDynamicActivity activity = Robolectric.buildActivity(EditDynamicActivity.class, intent).setup().get();
        // Reaching a set token is the whole check for a type 4 post with the type 4 circle.
        TestApp.waitFor(() -> ReflectionHelpers.getField(activity, "mToken") != null);
    }
}
