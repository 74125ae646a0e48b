package com.hikvision.park.common.oneshot;

import android.app.Activity;
import android.content.Context;

import com.hikvision.common.util.SPUtils;

import app.common.core.action.FirstTimeAction;

/**
 * 启动守护，保证方法仅执行一次
 *
 */
public class ShowOnceGuard {

    /**
     * 执行
     *
     * @param activity 当前页面，需为 Activity
     * @param name     标识对应的存储键
     * @param action   首次时执行的动作
     */
    public static void runIfFirstTime(Context activity, String name, FirstTimeAction action) {
        // Only the first call for a given name runs the action; the flag is cleared before the
        // action runs, so a crash inside it still counts as shown. The context is cast to
        // Activity, so a non-Activity context throws.
        if(checkAndClearFlag(activity,name)) {
            action.run((Activity)activity);
        }
    }

    /**
     * 核对并清除标识
     *
     * @param activity 上下文
     * @param name     标识对应的存储键
     * @return 是否为首次
     */
    private static boolean checkAndClearFlag(Context activity, String name) {
        // A missing key reads as true, meaning first time.
        boolean value = (boolean) SPUtils.get(activity,name,true);
        if(value) {
            SPUtils.put(activity,name,false);
        }
        return value;
    }
}
