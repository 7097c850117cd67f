/*
 * Lets OkHttp save and load cookies by passing each response's cookies and each request's url
 * straight to one PersistentCookieStore.
 */
package com.dordavio.chaoshi.app.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    /**
     * Each jar creates its own store, held in memory, so each jar keeps its own cookies.
     */
    private final PersistentCookieStore cookieStore = new PersistentCookieStore();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }
}
