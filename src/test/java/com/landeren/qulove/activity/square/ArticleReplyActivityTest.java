/*
 * Exercises the reply screen for one comment: the comment is added to post 3 by one user, turned
 * into JSON with JsonMananger and passed as an extra keyed by CommentItem's class name, then a
 * second user replies. The test checks how reply rows name the sender and the answered user, that
 * a send made with no network does not lose the reply target, and that replies load 20 per page
 * with a pull up adding the rest.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.CommentItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.sd.core.common.parse.JsonMananger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Replies to a comment, then to a reply: each new row names whom it answers. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReplyActivityTest {

    @Test
    public void replyToCommentAndToReply() throws Exception {
        TestApp.server();
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        User author = TestApp.login("13900080304");
        action.addComment(author.getId(), "3", "先聊兴趣");
        // The first entry of page 0 is taken as the comment just added.
        CommentItem comment = action.getCommentList("3", 0).getData().getCommentList().get(0);
        // Logging in again switches the current user, so the replies below come from someone other
        // than the comment's author.
        User me = TestApp.login("13900080305");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleReplyActivity.class)
                .putExtra(CommentItem.class.getName(), JsonMananger.beanToJson(comment));
        ArticleReplyActivity replies = Robolectric.buildActivity(ArticleReplyActivity.class, open).setup().get();
        final ListView list = (ListView) replies.findViewById(R.id.listview);
        EditText input = (EditText) replies.findViewById(R.id.edit_emoji_text);
        // As a user, sends once the reply list has loaded and its loading dialog is gone.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        input.setText("同意");
        replies.findViewById(R.id.btn_send).performClick();
        TestApp.waitFor(() -> list.getChildCount() == 1);
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        View row = list.getChildAt(0);
        // A reply to the comment itself shows only the sender's name followed by ": " and hides
        // the second name field.
        assertEquals(me.getNickName() + ": ", ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_item_name1).getVisibility());

        // Clicking the first row makes the next send answer that reply, and the new row then fills
        // tv_item_name1, here with the same user's name since that user wrote both.
        list.performItemClick(row, 0, 0);
        input.setText("补充一句");
        replies.findViewById(R.id.btn_send).performClick();
        TestApp.waitFor(() -> list.getChildCount() == 2);
        assertEquals(me.getNickName() + ": ", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_name1)).getText().toString());
        // The server confirms both replies are stored under the comment.
        assertEquals(2, action.getReplyList(comment.getId(), 0).getData().getReplyList().size());

        // A send that fails for want of network keeps the comment: the next send still answers it.
        ConnectivityManager net = replies.getSystemService(ConnectivityManager.class);
        NetworkInfo up = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        input.setText("断网了");
        replies.findViewById(R.id.btn_send).performClick();
        // Idling the main looper runs the failed send through before the network info is put back.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(net).setActiveNetworkInfo(up);
        input.setText("又连上了");
        replies.findViewById(R.id.btn_send).performClick();
        // Three rows, not four, so the offline send added no row and the reconnected send still
        // went to the comment.
        TestApp.waitFor(() -> list.getChildCount() == 3);

        // With 21 replies the first page shows 20 and a pull up adds the 21st.
        for (int i = 0; i < 18; i++) {
            action.addReply("3", me.getId(), author.getId(), comment.getId(), "再说" + i);
        }
        // Pulling down reloads from the first page, which picks up replies added outside the
        // screen.
        replies.onPullDownToRefresh(null);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 20);
        replies.onPullUpToRefresh(null);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 21);
    }
}
