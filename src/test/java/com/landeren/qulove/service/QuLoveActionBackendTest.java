/*
 * Runs QuLoveAction against a backend that BackendServer.start() serves on loopback; start() also
 * gives the base URL that config and version answers are checked against. Each test logs in with
 * its own phone number through TestApp.login and follows one endpoint group: config and login,
 * coins and follows, posts and rewards, and orders. Coin checks rely on buyCoins, which places a
 * recharge and confirms it through PaymentNotice. The balances asserted later follow from the
 * amounts it adds.
 */
package com.landeren.qulove.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.ArticleParam;
import com.landeren.qulove.model.response.ArticleListResponse;
import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.model.response.LoginResponse;
import com.landeren.qulove.model.response.OrderItem;
import com.landeren.qulove.model.response.User;
import com.sd.core.common.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.PaymentNotice;

/** QuLoveAction against the backend stand-in on loopback, one test per endpoint group. */
@RunWith(RobolectricTestRunner.class)
public class QuLoveActionBackendTest {

    private QuLoveAction action;

    /**
     * Points BaseAction at the backend and drops any cached access token, so each test starts
     * logged out whatever the previous test left behind.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty(BaseAction.SERVER_PROPERTY, BackendServer.start());
        action = new QuLoveAction(RuntimeEnvironment.getApplication());
        CacheManager.clearCache("access_token");
    }

    /** Buys coins: the recharge order stays unpaid until the payment gateway's notice. */
    private void buyCoins(User user) throws Exception {
        // Balances come back as strings and are parsed so the credit can be added to them.
        int before = Integer.parseInt(action.getBalance(user.getId()).getData().getLovebi());
        // The recharge only creates an order; its payNo is what PaymentNotice later uses to
        // confirm it.
        String payNo = action.recharge(user.getId(), "2", "50", "600", "1").getData().getPayNo();
        assertEquals(String.valueOf(before), action.getBalance(user.getId()).getData().getLovebi());
        assertTrue(PaymentNotice.pay(payNo));
        // The 600 coins appear only after the notice; for example, a balance of 10 becomes 610.
        assertEquals(String.valueOf(before + 600), action.getBalance(user.getId()).getData().getLovebi());
    }

    @Test
    public void sys_configAndCodeCheckedAtLogin() throws Exception {
        boolean mall = false;
        for (ConfigData row : action.getConfig().getData()) {
            // The |= keeps mall true once any row matches, so the order of config rows does not
            // matter.
            mall |= row.getType() == 22 && row.getDescription().startsWith(BackendServer.start());
        }
        assertTrue(mall);
        // Before any login the upload token is refused; after the login below, the same call
        // returns a token.
        assertFalse(action.getUploadToken("1").isSuccess());

        action.sendMessage("13900000001", "1");
        LoginResponse wrong = action.login("13900000001", "no-code");
        assertFalse(wrong.isSuccess());
        assertEquals("验证码错误", wrong.getResultMsg());
        User user = TestApp.login("13900000001");
        assertEquals("13900000001", user.getPhone());
        assertNotNull(action.getUploadToken("1").getData().getToken());
        assertTrue(action.versionUpdate().getData().getAndPath().startsWith(BackendServer.start()));
    }

    @Test
    public void user_coinsMoveAndListsPage() throws Exception {
        User me = TestApp.login("13900000002");
        // The first check-in credits 10 coins, and a second check-in by the same user is refused.
        assertEquals("10", action.checkIn(me.getId()).getData().getLovebi());
        assertFalse(action.checkIn(me.getId()).isSuccess());
        assertFalse(action.sendGift("2", "3", 1).isSuccess()); // 520 coins, only 10 held
        buyCoins(me);
        assertTrue(action.sendGift("2", "1", 2).isSuccess());
        // 10 from the check-in plus 600 bought is 610, and two of gift "1" bring it to 590, so
        // that gift costs 10 coins here.
        assertEquals("590", action.getBalance(me.getId()).getData().getLovebi());
        assertEquals("2", action.getDetailGiftList("2").getData().getGiftList().get(0).getNum());

        // Both first calls return flag 0, and the repeat call for "3" further down returns 1.
        assertEquals(0, action.attention("1").getData().getAttentionFlag());
        assertEquals(0, action.attention("3").getData().getAttentionFlag());
        // The two list calls differ only in their second argument.
        assertEquals(1, action.getAttentionList(me.getId(), 1, 1).getData().getAttentionList().size());
        assertEquals(0, action.getAttentionList(me.getId(), 2, 1).getData().getAttentionList().size());
        assertEquals(1, action.attention("3").getData().getAttentionFlag());
    }

    @Test
    public void circle_postsAppearAndRewardsMoveCoins() throws Exception {
        User me = TestApp.login("13900000003");
        ArticleParam param = new ArticleParam();
        param.setUid(me.getId());
        param.setCid("12");
        param.setType(1);
        param.setTitle("新帖");
        param.setContent("内容");
        param.setImageList(Arrays.asList(BackendServer.start() + "img/a1.png"));
        // The post goes into circle "12" with one image hosted by the backend.
        assertTrue(action.addArticle(param).isSuccess());

        // The new post is first in this list, so its id is read from index 0.
        ArticleListResponse list = action.getArticleList("1", 0);
        assertEquals("新帖", list.getData().getArticleList().get(0).getTitle());
        String aid = list.getData().getArticleList().get(0).getId();
        // Opening the detail is what raises the browse count asserted next to "1".
        action.getArticleDetail(aid);
        assertEquals("1", action.getArticleList("12", 0).getData().getArticleList().get(0).getBrowerNum());
        assertTrue(action.addComment(me.getId(), aid, "沙发").isSuccess());
        assertEquals("沙发", action.getCommentList(aid, 0).getData().getCommentList().get(0).getContent());

        User fan = TestApp.login("13900000004");
        // The fan has no coins yet, so the reward is refused until buyCoins adds 600.
        assertFalse(action.reward(fan.getId(), me.getId(), aid, "5").isSuccess());
        buyCoins(fan);
        assertTrue(action.reward(fan.getId(), me.getId(), aid, "5").isSuccess());
        // 600 bought minus the 5-coin reward leaves 595.
        assertEquals("595", action.getBalance(fan.getId()).getData().getLovebi());
        assertEquals("5", action.getRewardList(aid, 0).getData().getRewardList().get(0).getLovebi());
    }

    @Test
    public void order_movesThroughItsStates() throws Exception {
        User placer = TestApp.login("13900000005");
        buyCoins(placer);
        // Logging in the taker replaces the cached access token, so the placer's token is kept
        // here and written back before the placer's cancels.
        String placerToken = (String) CacheManager.readObject("access_token");
        assertTrue(action.sendOrder(placer.getId(), null, 3, "2", "100", "陪我聊天").isSuccess());
        // Placing the order takes its 100 coins at once: 600 − 100 = 500.
        assertEquals("500", action.getBalance(placer.getId()).getData().getLovebi());

        User taker = TestApp.login("13900000006");
        List<OrderItem> live = action.queryLiveOrder(taker.getId(), 0).getData();
        String orderId = live.get(0).getId();
        assertEquals("陪我聊天", live.get(0).getDescription());
        assertTrue(action.takeOrder(taker.getId(), orderId).isSuccess());
        assertEquals(1, action.getOrderByUid(placer.getId(), taker.getId()).getData().getStatu());
        assertTrue(action.activeOrder(orderId).isSuccess());
        assertTrue(action.finishOrder(orderId).isSuccess());
        // Finishing the order pays the 100 held coins to the taker.
        assertEquals("100", action.getBalance(taker.getId()).getData().getLovebi());

        CacheManager.writeObject(placerToken, "access_token");
        // A finished order cannot be cancelled, and the placer's list shows it with status 3.
        assertFalse(action.cancelOrder(placer.getId(), orderId).isSuccess());
        assertEquals(3, action.getUserOrderList(placer.getId(), "2", 0, 20).getData().getUserOrderList().get(0).getStatu());
        // The second order holds 200 more coins, 500 − 200 = 300, and cancelling it must bring the
        // balance back to 500.
        action.sendOrder(placer.getId(), null, 3, "2", "200", "再来一单");
        String second = action.queryLiveOrder(placer.getId(), 0).getData().get(0).getId();
        assertTrue(action.cancelOrder(placer.getId(), second).isSuccess());
        assertEquals("500", action.getBalance(placer.getId()).getData().getLovebi());
    }
}
