package com.landeren.qulove.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.landeren.qulove.model.response.User;
import com.sd.core.common.ActivityPageManager;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /** A picked file shown as a local URL uploads from its own path, and back again. */
    @Test
    public void uploadAndLocalUrlsAreInverses() {
        Context context = RuntimeEnvironment.getApplication();
        String path = "/sdcard/DCIM/a.jpg";
        String local = CommonUtils.getLocalUrl(context, path);
        assertEquals("file:///sdcard/DCIM/a.jpg", local);
        assertEquals(path, CommonUtils.getUploadUrl(context, local));
        assertEquals(local, CommonUtils.getLocalUrl(context, CommonUtils.getUploadUrl(context, local)));
        // Only local URLs change: a server URL passes through both ways.
        String net = "http://127.0.0.1:8080/abc";
        assertEquals(net, CommonUtils.getLocalUrl(context, net));
        assertEquals(net, CommonUtils.getUploadUrl(context, net));
    }

    /** Login stores the token and the user; every screen shares that one user until logout. */
    @Test
    public void loginStateFollowsTokenAndUser() throws Exception {
        CacheManager.init(RuntimeEnvironment.getApplication());
        CommonUtils.saveUserInfo(null);
        assertFalse(CommonUtils.isLogin());

        User user = new User();
        user.setId("u1");
        CacheManager.writeObject("token-1", "access_token");
        CommonUtils.saveUserInfo(user);
        assertTrue(CommonUtils.isLogin());
        assertSame(user, CommonUtils.getUserInfo());
        assertTrue(CommonUtils.isMyself(user));

        ActivityPageManager.getInstance().logout();
        assertFalse(CommonUtils.isLogin());

        // Clearing the user removes the stored copy too, not only the one in memory.
        CommonUtils.saveUserInfo(null);
        assertNull(CommonUtils.getUserInfo());
    }
}
