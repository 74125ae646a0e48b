/*
 * Shows or hides the soft keyboard for a view through the InputMethodManager, which is fetched
 * from the view's context on each call.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的打开与关闭。
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 让 view 获得焦点并弹出软键盘。
     */
    public static void openKeyboard(View view) {
        // Focus is taken first because the input method shows the keyboard only for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起 view 所在窗口的软键盘。
     */
    public static void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works through the view's window token, so any attached view in the same
            // window will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
