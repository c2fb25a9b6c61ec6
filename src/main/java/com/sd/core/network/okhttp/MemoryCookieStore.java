/*
 * Keeps cookies in a map from host to list, with every method synchronized on the store. Saving a
 * cookie first removes any stored cookie with the same name, domain and path, so each such triple
 * appears once per host. Loading drops expired cookies as it goes and returns a new list of the
 * cookies that match the request URL.
 */
package com.sd.core.network.okhttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存中的cookie，按host保存，进程结束即清空；同名同域同路径的cookie后到的替换先到的，过期的不再返回
 */
public class MemoryCookieStore implements CookieStore {

    private final Map<String, List<Cookie>> allCookies = new HashMap<String, List<Cookie>>();

    @Override
    public synchronized void saveCookies(HttpUrl httpUrl, List<Cookie> cookies) {
        // Cookies are grouped by the request host, not by the cookie's domain, so a domain cookie
        // set by one host is offered back only to that same host.
        List<Cookie> saved = allCookies.get(httpUrl.host());
        if (saved == null) {
            saved = new ArrayList<Cookie>();
            allCookies.put(httpUrl.host(), saved);
        }
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = saved.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // Example: a new cookie with the same name, domain and path as a stored one
                // removes the old one, so the later value wins.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            saved.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl httpUrl) {
        List<Cookie> result = new ArrayList<Cookie>();
        List<Cookie> saved = allCookies.get(httpUrl.host());
        if (saved != null) {
            Iterator<Cookie> it = saved.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are pruned on read; a cookie that has not expired but does not
                // match the URL stays stored.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(httpUrl)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<Cookie>();
        for (List<Cookie> cookies : allCookies.values()) {
            result.addAll(cookies);
        }
        return result;
    }

    @Override
    public synchronized boolean removeCookies(HttpUrl httpUrl) {
        return allCookies.remove(httpUrl.host()) != null;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl httpUrl, Cookie cookie) {
        List<Cookie> saved = allCookies.get(httpUrl.host());
        // Removal relies on Cookie.equals, so the given cookie must equal a stored one.
        return saved != null && saved.remove(cookie);
    }

    @Override
    public synchronized boolean removeAllCookie() {
        allCookies.clear();
        return true;
    }
}
