/*
 * Drives the post detail screen against the test server: each test builds the activity from an
 * intent, waits for its asynchronous load, then clicks views and checks started intents, toasts
 * and adapter counts. The first test opens post 2 through a link URI as a user logged in with
 * coins, the second opens post 1 by an aid extra with a plain login, and the third seeds its own
 * post with 21 comments and one reply through QuLoveAction before opening it. Each test starts the
 * server and logs in before building the activity.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.MultiImageViewerActivity;
import com.landeren.qulove.model.response.CommentItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A post opened by its link: images, a comment, a reward and the reward ranking link, chat with the author. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Test
    public void commentRewardAndChat() throws Exception {
        TestApp.server();
        TestApp.loginWithCoins("13900080301");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qulove://article?aid=2"));
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        final ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, link).setup().get();
        final ListView images = (ListView) detail.findViewById(R.id.imglistview);
        final TextView name = (TextView) detail.findViewById(R.id.tv_item_name);
        // Loading is asynchronous: nothing is clicked until both images of post 2 are in the list
        // and the author's name is shown.
        TestApp.waitFor(() -> images.getAdapter().getCount() == 2 && "小明".equals(name.getText().toString()));

        // Clicking the second image (position 1) must open the viewer with the whole list of two
        // URLs, not only the tapped one.
        images.performItemClick(images, 1, 1);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(MultiImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("imageUrls").size());

        ((EditText) detail.findViewById(R.id.edit_emoji_text)).setText("拍得真好");
        detail.findViewById(R.id.btn_send).performClick();
        final ListView comments = (ListView) detail.findViewById(R.id.commentlistview);
        // The comment list goes from 0 to 1 rows only once the send has completed, so the toast is
        // checked after this wait.
        TestApp.waitFor(() -> comments.getAdapter().getCount() == 1);
        assertEquals("发布评论成功！", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.tv_reward).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        ((EditText) reward.findViewById(R.id.edit_lovebi)).setText("50");
        reward.findViewById(R.id.btn_confirm).performClick();
        final GridView rewarders = (GridView) detail.findViewById(R.id.rewardlistview);
        // After one reward the grid holds 2 cells while the counter reads 1人打赏, so the grid has
        // one more cell than there are rewarders.
        TestApp.waitFor(() -> rewarders.getAdapter().getCount() == 2);
        assertEquals("打赏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1人打赏", ((TextView) detail.findViewById(R.id.tv_rewardnum)).getText().toString());

        // Clicking cell 0 opens the ranking screen for this post, carrying aid 2 as a string
        // extra.
        rewarders.performItemClick(rewarders, 0, 0);
        Intent ranking = shadowOf(detail).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("2", ranking.getStringExtra("aid"));

        // The love button opens a chat through a rong: URI whose targetId is the author's id, 1,
        // and whose title is the author's name.
        detail.findViewById(R.id.tv_love).performClick();
        Uri chat = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("rong", chat.getScheme());
        assertEquals("1", chat.getQueryParameter("targetId"));
        assertEquals("小明", chat.getQueryParameter("title"));
    }

    @Test
    public void rewardBeyondTheBalanceIsRefused() throws Exception {
        TestApp.server();
        TestApp.login("13900080302");
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("aid", "1");
        final ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.tv_item_name);
        TestApp.waitFor(() -> "小甜甜".equals(name.getText().toString()));

        detail.findViewById(R.id.tv_reward).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        ((EditText) reward.findViewById(R.id.edit_lovebi)).setText("100000");
        reward.findViewById(R.id.btn_confirm).performClick();
        TestApp.waitFor(() -> "恋爱币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_rewardempty).getVisibility());
    }

    @Test
    public void loadMoreAddsCommentsAndRepliesStayWithTheirComment() throws Exception {
        TestApp.server();
        User me = TestApp.login("13900080303");
        QuLoveAction action = new QuLoveAction(org.robolectric.RuntimeEnvironment.getApplication());
        String aid = TestApp.picturePost(me, "二十一条评论");
        // Twenty-one comments make one more than a page, so the first load shows 20 and a pull up
        // must add exactly one.
        for (int i = 0; i < 21; i++) {
            action.addComment(me.getId(), aid, "评论" + i);
        }
        // Page 0 is fetched after all 21 adds; the comment at index 1 is the one given a reply, so
        // its row should show a reply list.
        CommentItem replied = action.getCommentList(aid, 0).getData().getCommentList().get(1);
        action.addReply(aid, me.getId(), me.getId(), replied.getId(), "回复");

        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("aid", aid);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        final ListView comments = (ListView) detail.findViewById(R.id.commentlistview);
        TestApp.waitFor(() -> comments.getAdapter().getCount() == 20);
        // Row 0 has no replies and hides its reply list, while row 1, the replied comment, shows
        // it.
        assertEquals(false, comments.getChildAt(0).findViewById(R.id.replylistview).isShown());
        assertEquals(true, comments.getChildAt(1).findViewById(R.id.replylistview).isShown());

        // Pulling up loads the next page; the count becomes 21 and the replied comment is still at
        // index 1, so appending leaves the first page in place.
        detail.onPullUpToRefresh(null);
        TestApp.waitFor(() -> comments.getAdapter().getCount() == 21);
        assertEquals(replied.getId(), ((CommentItem) comments.getAdapter().getItem(1)).getId());

        ((EditText) detail.findViewById(R.id.edit_emoji_text)).setText("新评论");
        detail.findViewById(R.id.btn_send).performClick();
        // After a send the count drops back to 20 with the new comment at index 0, so sending
        // reloads the first page with the newest comment on top.
        TestApp.waitFor(() -> comments.getAdapter().getCount() == 20);
        assertEquals("新评论", ((CommentItem) comments.getAdapter().getItem(0)).getContent());
    }
}
