/*
 * Wraps single fragment transactions that add a fragment to, or replace the content of, a
 * container view.
 */
package com.hikvision.common.util;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Activity 中 Fragment 的添加与替换。
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 把 fragment 加入 frameId 指定的容器。
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, @IdRes int frameId) {
        // commit is asynchronous, so the fragment is attached when the transaction runs later; it
        // throws if the activity state has already been saved.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    /**
     * 用 fragment 替换 frameId 容器中的内容。
     */
    public static void replaceFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                                 @NonNull Fragment fragment, @IdRes int frameId) {
        // replace removes every fragment in that container before adding the new one.
        fragmentManager.beginTransaction().replace(frameId, fragment).commit();
    }
}
