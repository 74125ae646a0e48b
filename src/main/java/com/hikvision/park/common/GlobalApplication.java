/*
 * Sets up process-wide services when the app starts. attachBaseContext installs multidex first.
 * onCreate then runs on the main thread, in order: the saved debug server address, logging, crash
 * capture, the Baidu map SDK, Fresco, WeChat registration and UI config. Push, share and analytics
 * setup run on a separate background thread started partway through, so they may still be running
 * when the first activity opens.
 */
package com.hikvision.park.common;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.cloud.api.UserSession;
import com.hikvision.common.logging.CrashLogger;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.common.share.ShareHelper;
import com.hikvision.park.common.third.jpush.JPushManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hik.common.hi.framework.manager.HiFrameworkApplication;

public class GlobalApplication extends HiFrameworkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The stored debug address falls back to an empty string when none was saved, and it is
        // handed to the session unchanged.
        String debugMspUrl = (String) SPUtils.get(getApplicationContext(), "DEBUG_MSP_URL", "");
        UserSession.getInstance(getApplicationContext()).setDebugMspUrl(debugMspUrl);
        PLog.initLogger("taiyuan");
        // Crash logs go under StoragePaths.crashPath; reading that field runs StoragePaths' static
        // initialiser, which computes every storage path.
        CrashLogger.getInstance().init(this, StoragePaths.crashPath);
        // 初始化百度地图
        SDKInitializer.initialize(this);
        // 设置坐标系
        SDKInitializer.setCoordType(CoordType.BD09LL);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        // Runs the push, share and analytics setup off the main thread; nothing here waits for the
        // thread to finish.
        new Thread(new InitTask()).start();
        // 注册到微信
        WXAPIFactory.createWXAPI(this, null).registerApp("YOUR_WECHAT_APP_ID");
        UiConfig.load(this);
    }

    /**
     * Runs the three third-party setups one after another on the background thread: push with the
     * flag true, share and analytics with it false.
     */
    class InitTask implements Runnable {
        @Override
        public void run() {
            JPushManager.initPush(GlobalApplication.this, true);
            ShareHelper.init(GlobalApplication.this, false);
            AnalyticsHelper.initAnalytics(GlobalApplication.this, false);
        }
    }

}
