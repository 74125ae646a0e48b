package hik.common.hi.framework.manager;

import android.app.Application;

/**
 * Application base of the framework; keeps the running instance for callers without a Context.
 */
public class HiFrameworkApplication extends Application {

    private static HiFrameworkApplication sInstance;

    public static HiFrameworkApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
