/*
 * Checks that a filter picked in FilterActivity reaches the home tab and reloads its user list.
 * The server config is copied into the local database first, then users are seeded and the home
 * grid is paged past its first page. The filter is opened for result and built by hand from the
 * captured intent. Options are clicked, and the result is fed back with receiveResult. The test
 * then waits until the grid holds only women and includes a known seeded user.
 */
package com.landeren.qulove.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.UserParam;
import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.db.Config;
import com.landeren.qulove.utils.db.ConfigDao;
import com.landeren.qulove.utils.db.DBManager;
import com.sd.core.common.parse.JsonMananger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The filter picks one option per group and hands it back to the home tab, which reloads its user list. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void pickedSexReloadsHomeList() throws Exception {
        TestApp.server();
        // The config table, as the splash stores it.
        ConfigDao dao = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getConfigDao();
        // Each config entry from the server is written to the local table. insertOrReplace
        // overwrites rows whose key already exists instead of adding them again.
        for (ConfigData c : new QuLoveAction(RuntimeEnvironment.getApplication()).getConfig().getData()) {
            dao.insertOrReplace(new Config(c.getId(), c.getType(), c.getValid(), c.getConfigCode(), c.getConfigName(),
                    c.getConfigValue(), c.getDescription(), c.getOrderNum()));
        }

        // Seeds enough users that the first page of 20 is full.
        SearchActivityTest.makeUsers();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final GridView lovers = home.findViewById(R.id.loverGridView);
        TestApp.waitFor(() -> lovers.getCount() == 20);
        // After a load more the filtered list still starts at the first page.
        home.onPullUpToRefresh(null);
        TestApp.waitFor(() -> lovers.getCount() > 20);
        home.findViewById(R.id.btn_left).performClick();
        // The filter is started for a result, so its intent is taken from the shadow and the
        // activity is built from it below.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), request.intent.getComponent().getClassName());

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        GridView sex = filter.findViewById(R.id.sexlistview);
        // Clicks each sex option named "女". The position is used both as the position and as the
        // id.
        for (int i = 0; i < sex.getCount(); i++) {
            if ("女".equals(((ConfigData) sex.getItemAtPosition(i)).getConfigName())) {
                sex.performItemClick(sex.getChildAt(i), i, i);
            }
        }
        // A tag tapped on and off again filters by no tag.
        GridView tags = filter.findViewById(R.id.taglistview);
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        filter.findViewById(R.id.btn_right).performClick();
        // The result carries a UserParam as JSON under "userParam". With the tag toggled off, its
        // tags are null.
        assertNull(JsonMananger.jsonToBean(shadowOf(filter).getResultIntent().getStringExtra("userParam"),
                UserParam.class).getTags());
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // Delivers the filter's result to home with the original request intent, as the framework
        // would.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // allWomen is true on an empty grid, so the count check keeps the wait from passing before
        // the reload.
        TestApp.waitFor(() -> lovers.getCount() > 0 && allWomen(lovers));
        boolean found = false;
        for (int i = 0; i < lovers.getCount(); i++) {
            // The |= operator keeps found true once any row matches.
            found |= "小甜甜".equals(((User) lovers.getItemAtPosition(i)).getNickName());
        }
        assertTrue(found);
    }

    /**
     * Checks that every user in the grid has sex 2. An empty grid counts as true.
     */
    private static boolean allWomen(GridView grid) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (((User) grid.getItemAtPosition(i)).getSex() != 2) {
                return false;
            }
        }
        return true;
    }
}
