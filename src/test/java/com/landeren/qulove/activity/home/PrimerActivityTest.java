/*
 * Tests PrimerActivity, whose tabs come from the server. The first test waits for the two tabs and
 * opens the first tab's article list through its fragment. It checks that tapping an article opens
 * the detail screen and that publish passes cid "41" and type 4. With the token cleared, publish
 * opens LoginActivity instead. The second test drives PrimerItemAdapter directly, checking that a
 * reused row shows no leftover image. The article helper builds minimal articles for that test.
 */
package com.landeren.qulove.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.adapter.PrimerItemAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.square.ArticleDetailActivity;
import com.landeren.qulove.activity.square.PublishingActivity;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Primers: one tab per child of the type-4 circle, its articles, and publishing for logged-in users. */
@RunWith(RobolectricTestRunner.class)
public class PrimerActivityTest {

    @Test
    public void tabsListArticlesAndPublishNeedsLogin() throws Exception {
        TestApp.server();
        TestApp.login("13906500001");
        final PrimerActivity primer = Robolectric.buildActivity(PrimerActivity.class).setup().get();
        // The sliding tab view's first child holds one view per tab.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) primer.findViewById(R.id.slidingtab)).getChildAt(0);
        TestApp.waitFor(() -> tabs.getChildCount() == 2);
        assertEquals("追求", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("相处", ((TextView) tabs.getChildAt(1)).getText().toString());

        ViewPager pager = primer.findViewById(R.id.viewPager);
        // Goes through the pager's fragment adapter to reach the view of the first tab's fragment.
        View page = RankActivityTest.pagerAdapter(pager).getItem(0).getView();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshlistview)).getRefreshableView();
        // Position 0 of the refreshable list is not an article, so articles start at 1 and the
        // wait needs more than one entry.
        TestApp.waitFor(() -> list.getAdapter().getCount() > 1);
        Article first = (Article) list.getItemAtPosition(1);
        assertEquals("第一次约会聊什么", first.getTitle());
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(primer).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the article's id as "aid".
        assertEquals(first.getId(), intent.getStringExtra("aid"));

        page.findViewById(R.id.img_publish).performClick();
        intent = shadowOf(primer).getNextStartedActivity();
        assertEquals(PublishingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("41", intent.getStringExtra("cid"));
        assertEquals(4, intent.getIntExtra("type", 0));

        CacheManager.clearCache("access_token");
        // The same publish button now leads to login because the token was removed.
        page.findViewById(R.id.img_publish).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(primer).getNextStartedActivity().getComponent().getClassName());
    }

    /** A reused row given an article without images keeps no picture of the previous one. */
    @Test
    public void reusedRowWithoutImagesShowsNoPicture() {
        PrimerItemAdapter adapter = new PrimerItemAdapter(RuntimeEnvironment.getApplication(), "追求");
        // The first article has an image and the second has a null image list. The row is expected
        // to carry over nothing from the first.
        adapter.setDataSet(Arrays.asList(article(Arrays.asList("a.png")), article(null)));
        View row = TestApp.reusedRow(adapter);
        assertNull(((ImageView) row.findViewById(R.id.item_img)).getDrawable());
    }

    private static Article article(List<String> images) {
        // Each article gets an empty User and the given image list, which may be null.
        Article article = new Article();
        article.setUser(new User());
        article.setImageList(images);
        return article;
    }
}
