/*
 * Checks and requests one runtime permission at a time for a host activity and reports the result
 * through an optional callback. An already granted permission, or a release before API 23, reports
 * granted at once. A permission never refused before goes straight to the system request. After a
 * refusal, the time of that refusal is kept in SPUtils under the permission name. A new attempt,
 * through a rationale dialog, is made only when that time is more than 48 hours old or the caller
 * forces it. If the system will no longer show its prompt, the rationale leads to the app's
 * settings page instead of a new request.
 */
package com.hikvision.park.common.permission;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.hikvision.common.logging.PLog;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.util.PermissionRationaleHelper;

import java.util.List;

/**
 * Holds only the activity. A Fragment is turned into its activity at construction, so the fragment
 * must already be attached.
 */
public class PermissionHelper implements LifecycleObserver {
    private final FragmentActivity activity;

    public PermissionHelper(@NonNull Fragment activity) {
        this(activity.requireActivity());
    }

    public PermissionHelper(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The window is 48 × 60 × 60 × 1000 = 172,800,000 ms. A refusal 50 hours old has expired,
     * while one 10 hours old has not.
     */
    private boolean isRequestExpired(long timestamp) {
        return System.currentTimeMillis() - timestamp > 48 * 60 * 60 * 1000L;
    }

    /**
     * A system denial stores the time, which moves later checks off the first-request path.
     */
    private void requestPermission(String permission, PermissionCallback callback) {
        PermissionUtils.requestPermissions(activity, new PermissionUtils.OnPermissionRequestCallback() {
            @Override
            public void onDenied(List<String> permissions) {
                PLog.w(permission + " denied!!!");
                saveRequestTime(permission);
                if (callback != null) {
                    callback.onDenied();
                }
            }

            @Override
            public void onGranted() {
                PLog.i(permission + " granted.");
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }, permission);
    }

    private void saveRequestTime(String permission) {
        SPUtils.put(activity, permission, System.currentTimeMillis());
    }

    /**
     * When recommendUserOpenPermissionPage is true, agreeing to the rationale opens the settings
     * page and the callback is not called from this branch. Declining records the time and reports
     * denial.
     */
    private void showRationaleThenRequest(String permission, PermissionCallback callback, boolean recommendUserOpenPermissionPage) {
        PermissionRationaleHelper.showRationaleDialog(activity, activity.getSupportFragmentManager(), permission, allowRequest -> {
            if (allowRequest) {
                if (recommendUserOpenPermissionPage) {
                    new OpenPermissionSettingHelper().openPermissionSetting(activity);
                } else {
                    requestPermission(permission, callback);
                }
            } else {
                saveRequestTime(permission);
                if (callback != null) {
                    callback.onDenied();
                }
            }
        });
    }

    /**
     * 请求权限
     *
     * @param permission 权限
     * @param force      强制请求
     */
    public void checkPermission(String permission, boolean force) {
        checkPermissionWithCallback(permission, force, null);
    }

    /**
     * A null callback is allowed, and every branch checks it before calling.
     */
    public void checkPermissionWithCallback(String permission, boolean force, PermissionCallback callback) {
        // Before API 23 permissions are granted at install, so the permission is reported as
        // granted without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        int permissionState = ContextCompat.checkSelfPermission(activity, permission);
        PLog.i(permission + " current state: " + permissionState);
        if (permissionState == PermissionChecker.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // 0 means no refusal has been recorded for this permission, so the system dialog is shown
        // directly.
        long lastRequestTimestamp = (long) SPUtils.get(activity, permission, 0L);
        if (lastRequestTimestamp == 0) {
            requestPermission(permission, callback);
            return;
        }
        if (permissionState == PermissionChecker.PERMISSION_DENIED) {
            // Reaching here means a refusal was recorded. A false result is treated as the system
            // no longer showing its prompt, so only the settings route is offered.
            boolean canRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (!canRequest) {
                PLog.w(permission + " request not allowed!!!");
                // Without force, a refusal recorded 10 hours ago reports denial silently, while
                // one recorded 50 hours ago shows the rationale again.
                if (isRequestExpired(lastRequestTimestamp) || force) {
                    showRationaleThenRequest(permission, callback, true);
                } else {
                    if (callback != null) {
                        callback.onDenied();
                    }
                }
            } else {
                // 提示用户授予权限
                if (isRequestExpired(lastRequestTimestamp) || force) {
                    PLog.w(permission + " request again.");
                    showRationaleThenRequest(permission, callback, false);
                    return;
                }
                if (callback != null) {
                    callback.onDenied();
                }
            }
        } else if (callback != null) {
            // A state that is neither granted nor denied is reported as granted.
            callback.onGranted();
        }
    }
}
