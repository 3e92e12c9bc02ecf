/*
 * Stand-in for com.lzy.okgo.cache.CacheMode of the OkGo HTTP library: the app only asks for no
 * caching.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
