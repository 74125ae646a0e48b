/*
 * Wraps JPush SDK calls for starting, pausing and resuming push, and for binding the device to a
 * user by alias and tags; the alias and tag results arrive asynchronously in
 * JPushOperatorResultReceiver.
 */
package com.hikvision.park.common.third.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * <p> JPUSH信息推送设置工具类</p>
 */
public class JPushManager {

    /**
     * 移除标签与别名
     */
    public static void clearAliasAndTags(Context context) {
        // Sequences 1001 to 1004 must match the retry switch in JPushOperatorResultReceiver.
        JPushInterface.deleteAlias(context, 1004);
        JPushInterface.cleanTags(context, 1002);
    }

    /**
     * 设置标签与别名
     */
    public static void setAliasAndTags(Context context, Long userId, String tags) {
        JPushInterface.setAlias(context, 1003, "aliasName_" + userId);
        // With no tags the device still gets one default tag, "000000".
        if(TextUtils.isEmpty(tags)){
            tags = "000000";
        }
        String[] tagArr = tags.split(",");
        // "a,b,a" yields the ordered set {a, b}, and filterValidTags then drops any tags JPush
        // rejects.
        Set<String> tagSet = new LinkedHashSet<String>();
        Collections.addAll(tagSet, tagArr);
        tagSet = JPushInterface.filterValidTags(tagSet);
        JPushInterface.setTags(context, 1001, tagSet);
    }

    /**
     * 初始化推送服务
     */
    public static void initPush(Context context, boolean isDebug) {
        // 初始化极光推送
        JPushInterface.setDebugMode(isDebug);     // 设置是否开启日志
        JPushInterface.init(context);
    }

    /**
     * 恢复推送服务
     */
    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    /**
     * 暂停推送服务
     */
    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }
}
