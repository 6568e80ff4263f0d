/*
 * Adapts PersistentCookieStore to OkHttp's CookieJar. OkHttp passes each response's cookies to
 * saveFromResponse and asks loadForRequest before each request. A client built with this jar
 * therefore sends back what the servers set.
 */
package com.zalvafen.smarthome.net.cookie;

import com.zalvafen.smarthome.net.cookie.store.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp's cookie jar over the app's persistent cookie store.
 */
public class CookieJarImpl implements CookieJar {
    private final PersistentCookieStore store;

    public CookieJarImpl(PersistentCookieStore store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.get(url);
    }
}
