package com.sd.core.network.okhttp;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * cookie持久化接口
 */
public interface CookieStore {

    /**
     * 保存url对应所有cookie
     */
    void saveCookies(HttpUrl httpUrl, List<Cookie> cookies);

    /**
     * 加载url所有cookie
     */
    List<Cookie> loadCookies(HttpUrl httpUrl);

    /**
     * 获取所有cookie
     */
    List<Cookie> getAllCookie();

    /**
     * 移除url对应的所有cookie
     */
    boolean removeCookies(HttpUrl httpUrl);

    /**
     * 移除url对应的指定cookie
     */
    boolean removeCookie(HttpUrl httpUrl, Cookie cookie);

    /**
     * 移除所有cookie
     */
    boolean removeAllCookie();
}
