/*
 * Sends blocking GET and POST requests through one okhttp client with a 15 s connect timeout and a
 * 30 s read timeout. Cookies that responses set are kept in an in-memory CookieStore, and the
 * client's CookieJar attaches them to later requests. Both methods end in execute, which returns
 * the body as text and turns a non-2xx status into an IOException. Because the calls block on the
 * network, they must run off the Android main thread.
 */
package com.sd.core.network.http;

import com.sd.core.network.okhttp.CookieStore;
import com.sd.core.network.okhttp.MemoryCookieStore;
import com.sd.core.network.okhttp.RequestParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步HTTP请求（okhttp3），调用线程阻塞到服务器应答；cookie 经 CookieStore 保存并随后续请求发送。
 * 返回应答体文本；状态码不是 2xx 时抛出 IOException。
 */
public class HttpManager {

    private static HttpManager instance;

    /**
     * The store lives as long as the singleton, so cookies are lost when the process ends.
     */
    private final CookieStore cookieStore = new MemoryCookieStore();
    private final OkHttpClient client;

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.saveCookies(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return cookieStore.loadCookies(url);
                    }
                })
                .build();
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * GET，参数拼在查询串里
     */
    public String get(String url, RequestParams params) throws IOException {
        // Null params, or params whose values are all null, add nothing to the URL.
        String query = params == null ? "" : params.toString();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return execute(new Request.Builder().url(url).get().build());
    }

    /**
     * POST，参数以表单（application/x-www-form-urlencoded）发送
     */
    public String post(String url, RequestParams params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            // getUrlParams already drops null values, so only parameters that were set are sent.
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return execute(new Request.Builder().url(url).post(body.build()).build());
    }

    private String execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        // Closing in finally releases the connection whether the body is read or an error is
        // thrown.
        try {
            if (!response.isSuccessful()) {
                // The message carries the status code and the URL; the body is discarded when the
                // response closes.
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
