package hik.common.hi.framework.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Module services of the framework: the application context, module preferences, implementations
 * of module interfaces (declared as META-INF/services entries) and messages to modules.
 */
public class HiModuleManager {

    private static final String TAG = "HiModuleManager";
    private static final String PREFERENCE_NAME = "hi_framework_module";
    private static final HiModuleManager INSTANCE = new HiModuleManager();

    public static HiModuleManager getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return HiFrameworkApplication.getInstance();
    }

    public SharedPreferences getCurrentModuleSharePreference(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new instance of the first declared implementation of the interface, or null when none is
     * declared.
     */
    public Object getNewObjectWithInterface(Class<?> interfaceClass) {
        Iterator<?> iterator = ServiceLoader.load(interfaceClass).iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * No module of this app takes notifications; they are logged.
     */
    public void receiveRemoteNotification(boolean fromPlatform, Map<String, String> message) {
        Log.d(TAG, "remote notification: " + message);
    }

    /**
     * No module of this app takes messages; they are logged.
     */
    public void dispathMsgToModules(String message) {
        Log.d(TAG, "message to modules: " + message);
    }
}
