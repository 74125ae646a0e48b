package com.cloud.api.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cloud.api.UserSession;

import java.util.Collection;
import java.util.Collections;

/**
 * Base URL of the parking cloud API (ends in "/"): the session's debug URL when set, else the
 * system property "park.api.url", else a placeholder.
 */
public class ApiUrlProvider {

    public static String getBaseUrl(Context context) {
        String url = UserSession.getInstance(context).getDebugMspUrl();
        return TextUtils.isEmpty(url) ? System.getProperty("park.api.url", "https://park.example/") : url;
    }

    /**
     * Hosts the web views may open: the host of the base URL.
     */
    public static Collection<String> getHostWhiteList(Context context) {
        return Collections.singletonList(Uri.parse(getBaseUrl(context)).getHost());
    }
}
