/*
 * Checks connectivity through the system ConnectivityManager, reached through the application
 * context that HiModuleManager holds.
 */
package hik.common.hi.core.function.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hik.common.hi.framework.manager.HiModuleManager;

public class NetStatusUtil {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) HiModuleManager.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
