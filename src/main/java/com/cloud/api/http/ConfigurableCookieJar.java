/*
 * Adapts OkHttp's cookie callbacks to a ContextInterceptor. Cookies from each reply go to save,
 * and each request gets whatever load returns for its URL.
 */
package com.cloud.api.http;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar over the given cookie store.
 */
public class ConfigurableCookieJar<T extends ContextInterceptor> implements CookieJar {
    private final T store;

    public ConfigurableCookieJar(T store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.save(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.load(url);
    }
}
