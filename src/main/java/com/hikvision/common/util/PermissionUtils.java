/*
 * Wraps Android runtime permissions in two styles. The checkPermissionStatus overloads handle one
 * permission, chosen by using requestCode as an index into REQUEST_PERMISSIONS. They report a
 * state through the listener or, when a prompt is needed, hand the request to the system so the
 * answer arrives in the caller's own onRequestPermissionsResult. requestPermissions handles any
 * set of permissions instead: it skips those already held, then adds a headless
 * PermissionRequestFragment that asks for the rest and turns the answer into onGranted or
 * onDenied.
 */
package com.hikvision.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具。
 * <p>
 * checkPermissionStatus 以 requestCode 为 REQUEST_PERMISSIONS 的下标：已授权时回调状态
 * {@link #STATE_GRANTED}；曾被拒绝（系统建议说明理由）时回调 {@link #STATE_DENIED}，由调用方提示用户去设置页开启；
 * 否则向系统申请，结果经 Activity/Fragment 的 onRequestPermissionsResult（请求码即 requestCode）返回，
 * 不再回调监听；无法申请（没有 Activity、下标越界）时回调 {@link #STATE_UNAVAILABLE}。
 */
public class PermissionUtils {
    /**
     * These are the states passed to OnPermissionStateListener; the prompt-shown case has no state
     * because the listener is not called then.
     */
    public static final int STATE_UNAVAILABLE = 0;
    public static final int STATE_DENIED = 1;
    public static final int STATE_GRANTED = 2;

    /**
     * Order matters here because a requestCode is read as an index into this array, so 0 is
     * READ_PHONE_STATE and 2 is CAMERA; reordering or inserting entries changes what existing
     * codes mean.
     */
    public static final String[] REQUEST_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
    };

    private static final String REQUEST_FRAGMENT_TAG = "permission_request_fragment";
    /**
     * This is the request code for PermissionRequestFragment, whose result goes to that fragment's
     * own callback.
     */
    private static final int CALLBACK_REQUEST_CODE = 0xfe;

    private PermissionUtils() {
    }

    /**
     * 是否已授予该权限。
     */
    public static boolean checkSelfPermissionWrapper(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The listener fires at most once and not at all when the prompt is shown, so the caller must
     * also handle onRequestPermissionsResult for requestCode. shouldShowRequestPermissionRationale
     * is false both before the first request and after the user chose not to be asked again, so
     * both cases reach requestPermissions. For example, code 2 with CAMERA neither granted nor
     * rationale-flagged launches the prompt.
     */
    public static void checkPermissionStatus(Activity activity, int requestCode,
                                             @NonNull OnPermissionStateListener listener) {
        String permission = getPermission(requestCode);
        if (permission == null) {
            listener.onPermissionStateListener(requestCode, STATE_UNAVAILABLE);
        } else if (checkSelfPermissionWrapper(activity, permission)) {
            listener.onPermissionStateListener(requestCode, STATE_GRANTED);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            listener.onPermissionStateListener(requestCode, STATE_DENIED);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * 同上，申请结果回到该 Fragment 的 onRequestPermissionsResult。
     */
    public static void checkPermissionStatus(Fragment fragment, int requestCode,
                                             @NonNull OnPermissionStateListener listener) {
        String permission = getPermission(requestCode);
        if (permission == null) {
            listener.onPermissionStateListener(requestCode, STATE_UNAVAILABLE);
        } else if (checkSelfPermissionWrapper(fragment.requireContext(), permission)) {
            listener.onPermissionStateListener(requestCode, STATE_GRANTED);
        } else if (fragment.shouldShowRequestPermissionRationale(permission)) {
            listener.onPermissionStateListener(requestCode, STATE_DENIED);
        } else {
            // Fragment.requestPermissions routes the result to this fragment rather than to its
            // activity.
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * context 为 Activity 时同 Activity 版本；否则无法弹出申请，未授权时回调 STATE_UNAVAILABLE。
     */
    public static void checkPermissionStatus(Context context, int requestCode,
                                             @NonNull OnPermissionStateListener listener) {
        // An Activity context delegates fully, including the prompt. Any other context, such as
        // the application context, can only report granted or unavailable, never denied.
        if (context instanceof Activity) {
            checkPermissionStatus((Activity) context, requestCode, listener);
            return;
        }
        String permission = getPermission(requestCode);
        boolean granted = permission != null && checkSelfPermissionWrapper(context, permission);
        listener.onPermissionStateListener(requestCode, granted ? STATE_GRANTED : STATE_UNAVAILABLE);
    }

    private static String getPermission(int requestCode) {
        // Negative or too-large codes yield null, which callers report as STATE_UNAVAILABLE; with
        // eight entries, 7 is the last valid code and 8 is out of range.
        return requestCode >= 0 && requestCode < REQUEST_PERMISSIONS.length
                ? REQUEST_PERMISSIONS[requestCode] : null;
    }

    /**
     * 申请一组权限，结果通过 callback 返回：全部授予回调 onGranted，否则以未授予的权限回调 onDenied。
     * 申请由一个不带界面的 Fragment 发起并接收结果，调用方无需处理 onRequestPermissionsResult。
     */
    public static void requestPermissions(FragmentActivity activity,
                                          @NonNull OnPermissionRequestCallback callback,
                                          String... permissions) {
        // Only permissions not yet held are requested, so with CAMERA held and READ_CONTACTS
        // missing, the prompt asks for READ_CONTACTS alone. An empty permissions array counts as
        // all granted.
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkSelfPermissionWrapper(activity, permission)) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            callback.onGranted();
            return;
        }
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment synchronously, which its requestPermissions call needs;
        // it throws if the activity state has already been saved.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, REQUEST_FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(notGranted.toArray(new String[0]), CALLBACK_REQUEST_CODE);
    }

    public static class PermissionRequestFragment extends Fragment {
        /**
         * This field is set directly by requestPermissions and is not saved with the fragment, so
         * an instance recreated by the system has it null and its result is dropped.
         */
        OnPermissionRequestCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // A permission with no matching grant result counts as denied, as does any result
            // other than PERMISSION_GRANTED.
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // The fragment removes itself as soon as a result arrives, before reporting; allowing
            // state loss keeps the removal from throwing if the activity is stopping.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            // 申请被打断时 permissions 为空，按未授予处理
            if (denied.isEmpty() && permissions.length > 0) {
                callback.onGranted();
            } else {
                // In the interrupted case the denied list is empty, so onDenied can receive an
                // empty list.
                callback.onDenied(denied);
            }
        }
    }

    public interface OnPermissionStateListener {
        /**
         * Called with the original requestCode and one of the STATE_ constants.
         */
        void onPermissionStateListener(int requestCode, int permissionState);
    }

    public interface OnPermissionRequestCallback {
        void onDenied(List<String> permissions);

        void onGranted();
    }
}
