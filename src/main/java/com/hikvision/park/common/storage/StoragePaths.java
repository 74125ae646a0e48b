/*
 * Builds the app's directory paths under the SD-card location returned for "TaiyuanPark". Each
 * path is a static string ending with a separator, so a file name can be appended directly. The
 * values are computed once, when the class is first used.
 */
package com.hikvision.park.common.storage;

import com.hikvision.common.util.SDCardUtils;

import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.io.File;

/**
 * 本地存储路径
 */
public class StoragePaths {

    /**
     * Root of every other path, so changing it moves them all; for a root "R/", imgCachePath
     * becomes "R/Resources/imgCache/".
     */
    public static final String rootPath = SDCardUtils.getApplicationSDCardPath(HiFrameworkApplication.getInstance(),
            "TaiyuanPark") + File.separator;

    public static final String upgradePath = rootPath + "Upgrade" + File.separator;

    public static final String resourcesPath = rootPath + "Resources" + File.separator;

    /**
     * Push缓存目录
     */
    public static final String pushPath = resourcesPath + "Push" + File.separator;

    /**
     * 用户头像缓存目录
     */
    public static final String avatarPath = resourcesPath + "Avatar" + File.separator;

    public static final String logPath = rootPath + "Log" + File.separator;

    /**
     * Nested under the log directory, giving root + "Log/crash/"; GlobalApplication passes it to
     * the crash logger.
     */
    public static final String crashPath = logPath + "crash" + File.separator;

    /**
     * 图片缓存地址
     */
    public static final String imgCachePath = resourcesPath + "imgCache" + File.separator;

}
