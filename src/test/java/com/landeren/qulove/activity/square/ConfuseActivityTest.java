/*
 * Seeds a type-2 post in circle 21 through QuLoveAction, with its video URL built on the server's
 * base, then opens that circle's screen and waits for rows. The first adapter item must be the
 * seeded post, and its row's videoplayer view must be exactly JCVideoPlayerStandard.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.ArticleParam;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video circle lists its posts, each row with its inline player. */
@RunWith(RobolectricTestRunner.class)
public class ConfuseActivityTest {

    @Test
    public void listsVideoPosts() throws Exception {
        // The base URL returned here is what the video path below is built on.
        String base = TestApp.server();
        User me = TestApp.login("13900080308");
        ArticleParam post = new ArticleParam();
        post.setUid(me.getId());
        post.setCid("21");
        post.setType(2);
        post.setTitle("唱一首");
        post.setVideo(base + "media/song.mp4");
        // The add must report success before the screen is opened, or the list would have nothing
        // to show.
        assertTrue(new QuLoveAction(RuntimeEnvironment.getApplication()).addArticle(post).isSuccess());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConfuseActivity.class)
                .putExtra("cid", "21").putExtra("title", "才艺秀");
        ConfuseActivity confuse = Robolectric.buildActivity(ConfuseActivity.class, open).setup().get();
        final ListView list = (ListView) confuse.findViewById(R.id.datalistview);
        TestApp.waitFor(() -> list.getChildCount() > 0);
        assertEquals("唱一首", ((Article) list.getAdapter().getItem(0)).getTitle());
        // The class is compared with equals rather than instanceof, so a subclass of
        // JCVideoPlayerStandard in the row would not pass.
        assertEquals(JCVideoPlayerStandard.class, list.getChildAt(0).findViewById(R.id.videoplayer).getClass());
    }
}
