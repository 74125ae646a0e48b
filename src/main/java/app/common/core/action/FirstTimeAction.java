/*
 * Callback interface with one method that receives the Activity to act on.
 */
package app.common.core.action;

import android.app.Activity;

/**
 * 首次执行的动作，由 ShowOnceGuard 调用
 */
public interface FirstTimeAction {

    void run(Activity activity);
}
