package com.cloud.api.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the app's id (its package name) to every request as the "appId" header.
 */
public class HeaderInterceptor implements Interceptor {
    private final String appId;

    public HeaderInterceptor(Context context) {
        appId = context.getPackageName();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("appId", appId).build());
    }
}
