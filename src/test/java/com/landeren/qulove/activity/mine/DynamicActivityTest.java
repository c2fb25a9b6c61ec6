/*
 * Drives the user's own posts screen under Robolectric against the local test server. It covers
 * listing, publishing from the circle menu, editing, deleting, paging and recovery from failed
 * loads, plus one check of the row adapter on its own. Each server-backed test starts the server,
 * logs in its own phone number and creates posts before building the activity, because the screen
 * loads on setup. Asynchronous results are awaited by polling with TestApp.waitFor, and the
 * screens the activity starts are read from its shadow instead of being launched.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.adapter.DynamicAdapter;
import com.landeren.qulove.activity.square.PublishingActivity;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.CircleTypeListResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    @Test
    public void listsOwnPostsAndEditsDeletesAndPublishes() throws Exception {
        TestApp.server();
        User user = TestApp.login("13912000041");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        // picturePost returns the new article's id, which is later compared with the "id" extra of
        // the edit intent.
        String aid = TestApp.picturePost(user, "我的第一条");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class)
                .putExtra("userId", user.getId()).putExtra("userName", user.getNickName());
        final DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final ArrayList<View> entries = new ArrayList<>();
        // The publish menu appears once the circles have loaded.
        TestApp.waitFor(() -> {
            // The click is repeated on every poll because the circle entries only appear once the
            // circles have loaded, and the list must also hold the one post.
            activity.findViewById(R.id.txt_right).performClick();
            content.findViewsWithText(entries, "声音圈", View.FIND_VIEWS_WITH_TEXT);
            return list.getAdapter().getCount() == 1 && !entries.isEmpty();
        });
        entries.get(0).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishingActivity.class.getName(), publish.getComponent().getClassName());
        // The chosen circle's id travels to the publishing screen as the "cid" extra.
        assertEquals("3", publish.getStringExtra("cid"));

        // A null convertView makes the adapter inflate and bind a fresh row, so the clicks below
        // reach the listeners the adapter sets.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我的第一条", ((TextView) row.findViewById(R.id.item_content_title)).getText().toString());
        row.findViewById(R.id.item_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditDynamicActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(aid, edit.getStringExtra("id"));
        // The editor gets the picture post's own circle: 晒自拍 and 晒美食.
        assertTrue(edit.getStringExtra("circlelist").contains("晒美食"));

        row.findViewById(R.id.item_delete).performClick();
        // Delete first asks for confirmation, and only the confirming tap sends the request.
        WalletTestSupport.tap("确定");
        TestApp.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deletion is also checked on the server, whose first page for the user must now be
        // empty.
        assertTrue(action.getUserArticleList(0, user.getId()).getData().getArticleList().isEmpty());
    }

    /** A reused row given a post without images shows none of the previous post's. */
    @Test
    public void reusedRowWithoutImagesShowsNone() {
        // The adapter is built without an activity, so only its row binding is exercised.
        DynamicAdapter adapter = new DynamicAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setDataSet(Arrays.asList(post(Arrays.asList("a.png")), post(null)));
        // The first post carries one image and the second none, so the row reused for the second
        // must drop the grid the first one set.
        View row = TestApp.reusedRow(adapter);
        // A null grid adapter means the row shows no images at all.
        assertNull(((GridView) row.findViewById(R.id.gridview)).getAdapter());
    }

    private static Article post(List<String> images) {
        Article post = new Article();
        post.setContent("内容");
        post.setCreateTime("0");
        post.setImageList(images);
        return post;
    }

    /** Failed loads stop the spinner and lose no page; edit works before the circles load and reloads from the top. */
    @Test
    public void failedLoadsLoseNoPageAndEditReloadsFromTheTop() throws Exception {
        TestApp.server();
        User user = TestApp.login("13912000042");
        // Twenty-one posts is one more than a page of 20, so a second page adds exactly one row.
        for (int i = 0; i < 21; i++) {
            TestApp.picturePost(user, "第" + i + "条");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("userId", user.getId());
        final DynamicActivity[] opened = new DynamicActivity[1];
        // Clearing the cached circle list means circles can only come from the server, which is
        // unreachable during setup, so they stay unloaded for the edit check at the end.
        CacheManager.clearCache(CircleTypeListResponse.class.getSimpleName());
        // The first load fails and shows one toast; the one-element array lets the lambda hand the
        // built activity back out.
        MineTestSupport.offline(1, () -> opened[0] = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get());
        final DynamicActivity activity = opened[0];
        final ListView list = activity.findViewById(R.id.listview);
        final PullToRefreshScrollView pull = activity.findViewById(R.id.pullscrollview);
        MineTestSupport.offline(1, pull::setRefreshing);
        // A refresh that fails must still stop the spinner.
        assertFalse(pull.isRefreshing());

        pull.setRefreshing();
        // Once online, a refresh loads the first page of 20 and stops refreshing.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 20 && !pull.isRefreshing());
        MineTestSupport.offline(1, () -> activity.onPullUpToRefresh(pull));
        // The failed pull-up must not advance the page, so this retry fetches page two and adds
        // the 21st post instead of skipping past it.
        activity.onPullUpToRefresh(pull);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 21);

        // The circles never loaded: the editor keeps the post's circle.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("11", edit.getStringExtra("cid"));
        // An OK result from the editor makes the screen reload from page 0, so the list drops from
        // 21 rows back to 20.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 20);
    }
}
