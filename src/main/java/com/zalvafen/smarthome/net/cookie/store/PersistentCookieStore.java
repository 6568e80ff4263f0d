/*
 * Stores cookies as Set-Cookie strings in a string set, one set per host, under the "cookies"
 * preferences file. add merges new cookies into the host's set. get parses them back and filters
 * them for the URL.
 */
package com.zalvafen.smarthome.net.cookie.store;

import android.content.SharedPreferences;

import com.zalvafen.smarthome.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies the servers set, kept per host in the app's preferences so they outlive the process.
 * Expired ones are dropped when read.
 */
public class PersistentCookieStore {
    private final SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences("cookies", 0);

    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        Set<String> stored = prefs.getStringSet(url.host(), new HashSet<String>());
        // The set is copied because Android's preferences require that the set returned by
        // getStringSet not be modified.
        Set<String> kept = new HashSet<>(stored);
        for (Cookie cookie : cookies) {
            for (String text : stored) {
                Cookie old = Cookie.parse(url, text);
                // A new cookie replaces a stored one with the same name and path. Domain is not
                // compared.
                if (old != null && old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                    kept.remove(text);
                }
            }
            // toString writes the cookie in Set-Cookie form, which Cookie.parse reads back in get.
            kept.add(cookie.toString());
        }
        prefs.edit().putStringSet(url.host(), kept).apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String text : prefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie cookie = Cookie.parse(url, text);
            // Expired cookies are skipped here but remain stored. matches also checks domain, path
            // and secure against this URL.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
