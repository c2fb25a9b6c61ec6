package com.landeren.qulove;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.landeren.qulove.model.ArticleParam;
import com.landeren.qulove.model.response.LoginResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.BaseAction;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.UploadEngine;
import com.sd.core.common.CacheManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.PaymentNotice;

/** What the tests share: the backend stand-in on loopback, a logged-in user, waiting for the screens. */
public final class TestApp {

    private TestApp() {
    }

    /**
     * Starts the backend stand-in (once per run) and points the app, its uploads and file domains
     * at it.
     */
    public static String server() throws Exception {
        String base = BackendServer.start();
        System.setProperty(BaseAction.SERVER_PROPERTY, base);
        System.setProperty(UploadEngine.UPLOAD_PROPERTY, base);
        System.setProperty(CommonUtils.QINIU_DOMAIN_PROPERTY, base);
        return base;
    }

    /** Points the app at a closed port on this machine, as when the network is down; server() points it back. */
    public static void offline() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        System.setProperty(BaseAction.SERVER_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        socket.close();
    }

    /** Starts a loopback server that answers every request with this JSON; answers its base URL. */
    public static String answering(String json) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Logs in as LoginActivity does: the code the SMS carried, then token and user stored. */
    public static User login(String phone) throws Exception {
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        assertTrue(action.sendMessage(phone, "1").isSuccess());
        LoginResponse res = action.login(phone, BackendServer.api().codeFor(phone, "1"));
        assertTrue(res.getResultMsg(), res.isSuccess());
        CacheManager.writeObject(res.getData().getAccess_token(), "access_token");
        CommonUtils.saveUserInfo(res.getData().getUser());
        return res.getData().getUser();
    }

    /** Logs in and buys 600 coins, the payment marked paid as the gateway would. */
    public static User loginWithCoins(String phone) throws Exception {
        User me = login(phone);
        String payNo = new QuLoveAction(RuntimeEnvironment.getApplication()).recharge(me.getId(), "2", "50", "600", "1")
                .getData().getPayNo();
        PaymentNotice.pay(payNo);
        return me;
    }

    /** Publishes a picture post (circle 11) as the logged-in user; answers its id. */
    public static String picturePost(User user, String content) throws Exception {
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        ArticleParam param = new ArticleParam();
        param.setUid(user.getId());
        param.setCid("11");
        param.setTitle("标题");
        param.setContent(content);
        param.setType(1);
        assertTrue(action.addArticle(param).isSuccess());
        return action.getUserArticleList(0, user.getId()).getData().getArticleList().get(0).getId();
    }

    /** The row a list shows for the adapter's second item when it reuses the first item's row, as scrolling does. */
    public static View reusedRow(BaseAdapter adapter) {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        return adapter.getView(1, adapter.getView(0, null, list), list);
    }

    /** Runs the main looper while background requests answer, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
