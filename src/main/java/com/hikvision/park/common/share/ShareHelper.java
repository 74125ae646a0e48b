/*
 * Static wrappers over the JShare SDK, in which an int share type selects the platform name passed
 * to authorize, removeAuthorize and getUserInfo. init must run first to register platform
 * credentials.
 */
package com.hikvision.park.common.share;

import android.content.Context;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jiguang.share.wechat.Wechat;

public class ShareHelper {

    /**
     * Only type 1 maps to WeChat; any other value returns an empty name.
     */
    private static String getPlatformName(int shareType) {
        switch (shareType) {
            case 1:
                return Wechat.Name;
            default:
                return "";
        }
    }

    public static void authorize(int shareType, AuthListener authListener) {
        String platformName = getPlatformName(shareType);
        JShareInterface.authorize(platformName, authListener);
    }

    public static void init(Context context, boolean isDebugMode) {
        // Debug mode is set first, and the platform config is filled before JShareInterface.init
        // receives it.
        JShareInterface.setDebugMode(isDebugMode);
        PlatformConfig config = new PlatformConfig();
        config.setQQ("", "")
                .setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        JShareInterface.init(context, config);
    }

    public static void removeAuthorize(int shareType) {
        // With a null listener, the outcome of the removal is not observed.
        JShareInterface.removeAuthorize(getPlatformName(shareType), null);
    }

    public static void getUserInfo(int shareType, AuthListener authListener) {
        JShareInterface.getUserInfo(getPlatformName(shareType), authListener);
    }
}
