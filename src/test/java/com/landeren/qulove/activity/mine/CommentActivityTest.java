/*
 * Checks the comment screen's two evaluation pages. Page 0 lists evaluations others gave the
 * current user, and page 1 those the user gave others; each list counts one blank header row.
 * Evaluations are added through the service while their author is logged in, and the login is
 * switched back before the screen is built. The adapter is also driven directly to check row
 * reuse. Finally, a failed load more on page 1 is checked to be repeated by the next call.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.adapter.CommentAdapter;
import com.landeren.qulove.model.response.EvaluateList;
import com.landeren.qulove.model.response.PayUser;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void showsEvaluationsFromOthersAndToOthers() throws Exception {
        TestApp.server();
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        User other = TestApp.login("13912000072");
        User me = TestApp.login("13912000071");
        // Each evaluation is added while its author is logged in, so the login switches between
        // the two calls and back before the screen opens.
        assertTrue(action.addEvaluate(me.getId(), "2", 4, "很有耐心").isSuccess());
        TestApp.login(other.getPhone());
        assertTrue(action.addEvaluate(other.getId(), me.getId(), 5, "谢谢指点").isSuccess());
        TestApp.login(me.getPhone());

        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        final ListView fromOthers = MineTestSupport.pageList(activity, 0), toOthers = MineTestSupport.pageList(activity, 1);
        // Each page holds the header plus one evaluation.
        TestApp.waitFor(() -> fromOthers.getAdapter().getCount() == 2 && toOthers.getAdapter().getCount() == 2);
        assertEquals("谢谢指点", text(fromOthers, R.id.common_content_tv));
        assertEquals(other.getNickName(), text(fromOthers, R.id.common_name_tv));
        assertEquals("很有耐心", text(toOthers, R.id.common_content_tv));
        assertEquals("小甜甜", text(toOthers, R.id.common_name_tv));
    }

    /** A reused row given an evaluation without a reUser shows that evaluation's author. */
    @Test
    public void reusedRowWithoutReUserShowsItsAuthor() {
        User me = new User();
        me.setId("me");
        CommonUtils.saveUserInfo(me);
        // Saving a user first gives the adapter a current user with id me, without any server.
        CommentAdapter adapter = new CommentAdapter(RuntimeEnvironment.getApplication());
        adapter.setDataSet(Arrays.asList(evaluation("甲", new PayUser()), evaluation("乙", null)));
        // The row is bound first to the evaluation with a reUser and then reused for the one
        // without; the name shown must be the second author's.
        View row = TestApp.reusedRow(adapter);
        assertEquals("乙", ((TextView) row.findViewById(R.id.common_name_tv)).getText().toString());
    }

    /**
     * Builds an evaluation whose author id and nickname are both the given string.
     */
    private static EvaluateList evaluation(String author, PayUser reUser) {
        EvaluateList e = new EvaluateList();
        e.setUser(new User());
        e.getUser().setId(author);
        e.getUser().setNickName(author);
        e.setReUser(reUser);
        return e;
    }

    /** A load more that failed is asked for again, so no page of evaluations is skipped. */
    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        TestApp.server();
        User me = TestApp.login("13912000073");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        // 21 evaluations fill a first page of 20 and leave one for the next page.
        for (int i = 0; i < 21; i++) {
            assertTrue(action.addEvaluate(me.getId(), "2", 5, "第" + i + "条").isSuccess());
        }
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        final ListView toOthers = MineTestSupport.pageList(activity, 1);
        TestApp.waitFor(() -> toOthers.getAdapter().getCount() == 21);
        // The page fragment is looked up under the tag the fragment pager gives page 1, made of
        // android:switcher, the pager id and the position.
        final CommentFragment page = (CommentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // The failed load more must not advance the page, so the next call fetches the one
        // evaluation left: 21 becomes 22.
        MineTestSupport.offline(1, () -> page.onPullUpToRefresh(null));
        page.onPullUpToRefresh(null);
        TestApp.waitFor(() -> toOthers.getAdapter().getCount() == 22);
    }

    /** The text of a view in the list's first row (after its blank header). */
    private static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
    }
}
