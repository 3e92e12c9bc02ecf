/*
 * Stand-in for the OkGo HTTP library's cookie store type (com.lzy.okgo.cookie.store).
 */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The cookies to send to url, expired ones left out. */
    List<Cookie> loadCookie(HttpUrl url);
}
