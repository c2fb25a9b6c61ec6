/*
 * Opens UserDetailActivity for the seeded user with id "2" and checks the whole profile in one
 * pass. A gift is sent first through the API, so the received-gifts grid has content. The test
 * then checks the detail grid, the album pager and its image viewer, following and unfollowing, a
 * failed follow while offline, the more-gifts link, and that chat sends a logged-out user to
 * login. The steps share one activity, so their order matters: the follow toggles depend on each
 * other and the token is cleared last.
 */
package com.landeren.qulove.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.more.MultiImageViewerActivity;
import com.landeren.qulove.service.QuLoveAction;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's profile: details, album, gifts received, follow and unfollow; chat needs a login. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    @Test
    public void profileShowsAlbumGiftsAndFollows() throws Exception {
        TestApp.server();
        TestApp.loginWithCoins("13906700001");
        // Sent before the profile opens, so the gifts grid is non-empty and its empty-state view
        // stays hidden.
        new QuLoveAction(RuntimeEnvironment.getApplication()).sendGift("2", "2", 3);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra("targetUid", "2").putExtra("nickName", "小甜甜");
        final UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
        final TextView name = detail.findViewById(R.id.tv_item_name);
        final GridView gifts = detail.findViewById(R.id.giftGridView);
        // The name and the gifts load asynchronously, and both must be present before any check.
        TestApp.waitFor(() -> "小甜甜".equals(name.getText().toString()) && gifts.getCount() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_giftempty).getVisibility());
        assertEquals(2, ((GridView) detail.findViewById(R.id.dataGridView)).getCount());
        ViewPager album = detail.findViewById(R.id.albumViewpager);
        assertEquals(2, album.getAdapter().getCount());
        // Tapping the first album page opens the viewer with the URLs of the album's two images.
        album.getChildAt(0).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(MultiImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("imageUrls").size());

        detail.findViewById(R.id.btn_right).performClick();
        TestApp.waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The same button toggles, so the second click undoes the follow made by the first.
        detail.findViewById(R.id.btn_right).performClick();
        TestApp.waitFor(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A follow that fails closes the loading dialog.
        TestApp.offline();
        // The finally block restores the server even if the wait fails, so later steps reach it
        // again.
        try {
            detail.findViewById(R.id.btn_right).performClick();
            TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestApp.server();
        }

        detail.findViewById(R.id.layout_giftmore).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(GiftListActivity.class.getName(), more.getComponent().getClassName());
        // The more-gifts screen receives the profile's uid.
        assertEquals("2", more.getStringExtra("uid"));

        // Removing the cached token makes the app treat the user as logged out, so chat leads to
        // LoginActivity.
        CacheManager.clearCache("access_token");
        detail.findViewById(R.id.tv_chat).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
