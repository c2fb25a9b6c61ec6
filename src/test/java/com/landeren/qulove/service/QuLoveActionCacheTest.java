/*
 * Starts an HttpServer on a free loopback port that records each request path and query and
 * answers with whatever body is currently set. The tests switch body between a success, a failure
 * and null, which gives HTTP 500, to see when QuLoveAction goes to the network, returns a cached
 * copy or returns null. setUp points BaseAction.SERVER_PROPERTY at the server and initialises
 * CacheManager; tearDown stops the server and clears the property.
 */
package com.landeren.qulove.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landeren.qulove.model.UserParam;
import com.landeren.qulove.model.response.ConfigResponse;
import com.landeren.qulove.model.response.GetAdListResponse;
import com.landeren.qulove.model.response.GetUserListResponse;
import com.sd.core.common.CacheManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * QuLoveAction's cache rules against a loopback server: network first with the last successful
 * copy as fallback, keys that follow the params, and cache first for the ad list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuLoveActionCacheTest {

    private HttpServer server;
    /** Requests seen, as "path?query". */
    private final List<String> requests = new ArrayList<String>();
    /** The body to answer; null answers HTTP 500. "{page}" is replaced by the pageNo sent. */
    private volatile String body;
    /**
     * A fresh QuLoveAction is built per test, but entries written by CacheManager can outlive it.
     */
    private QuLoveAction action;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // server property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                requests.add(exchange.getRequestURI().getPath() + "?" + query);
                // The regex keeps only the pageNo digits, e.g. "access_token=tok&pageNo=2" gives
                // "2"; with no pageNo the whole query is left as it is.
                String page = query.replaceAll(".*pageNo=(\\d+).*", "$1");
                byte[] bytes = body == null ? new byte[0] : body.replace("{page}", page).getBytes("UTF-8");
                // A length of -1 tells the server no body follows, so the 500 goes out with
                // nothing written but the empty array.
                exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The trailing slash is kept because request paths such as "/app/sys/getConfig" are
        // recorded after it.
        System.setProperty(BaseAction.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        CacheManager.init(RuntimeEnvironment.getApplication());
        action = new QuLoveAction(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(BaseAction.SERVER_PROPERTY);
    }

    @Test
    public void configFallsBackToTheLastSuccessfulCopy() throws Exception {
        // The token is cached first because the request carries it as access_token, as the
        // recorded query shows.
        CacheManager.writeObject("tok", "access_token");
        body = "{\"success\":true,\"data\":[{\"id\":\"1\",\"type\":23,\"configName\":\"A\"}]}";
        assertEquals("A", action.getConfig().getData().get(0).getConfigName());
        assertEquals("/app/sys/getConfig?access_token=tok", requests.get(0));

        // An unsuccessful answer comes back as it is and is not cached.
        body = "{\"success\":false,\"resultMsg\":\"busy\"}";
        assertEquals("busy", action.getConfig().getResultMsg());

        // A null body gives HTTP 500, so the call falls back to the copy cached by the first,
        // successful answer.
        body = null;
        ConfigResponse cached = action.getConfig();
        assertTrue(cached.isSuccess());
        assertEquals("A", cached.getData().get(0).getConfigName());
    }

    @Test
    public void userListIsCachedPerPageAndFilter() throws Exception {
        body = "{\"success\":true,\"data\":{\"userList\":[{\"id\":\"u{page}\"}]}}";
        UserParam filter = new UserParam();
        filter.setSex("1");
        // Pages 1 and 2 are fetched while the server answers, so each can be cached under its own
        // key.
        action.getUserList(filter, 1);
        action.getUserList(filter, 2);

        body = null;
        // Page 2 comes from the cache with id "u2", the {page} value that page was first answered
        // with.
        GetUserListResponse page2 = action.getUserList(filter, 2);
        assertEquals("u2", page2.getData().getUserList().get(0).getId());
        filter.setSex("2");
        // Changing the filter changes the key, so nothing is cached for it and the failing request
        // returns null.
        assertNull(action.getUserList(filter, 2));
    }

    @Test
    public void adListIsReadFromCacheUnlessRefreshed() throws Exception {
        body = "{\"success\":true,\"data\":[{\"title\":\"ad1\"}]}";
        // This first call finds no entry, so it fetches "ad1" and caches it.
        action.getAdList("1", false);
        body = "{\"success\":true,\"data\":[{\"title\":\"ad2\"}]}";
        assertEquals("ad1", action.getAdList("1", false).getData().get(0).getTitle());
        // A single recorded request shows that the second call was answered from the cache.
        assertEquals(1, requests.size());

        // Passing true fetches again even though an entry exists, returning the new "ad2".
        assertEquals("ad2", action.getAdList("1", true).getData().get(0).getTitle());
        // Another type is not read from the first type's entry.
        body = "{\"success\":true,\"data\":[{\"title\":\"ad3\"}]}";
        assertEquals("ad3", action.getAdList("2", false).getData().get(0).getTitle());

        // A refresh drops the entry first, so a failing refresh has nothing to fall back to.
        body = null;
        assertNull(action.getAdList("1", true));
    }
}
