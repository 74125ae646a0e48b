/*
 * Detects the soft keyboard opening and closing by measuring the window's visible frame on every
 * global layout of the activity's decor view. It compares that height with the last accepted
 * height, and a change of more than 200 px up or down is reported as a show or a hide.
 */
package com.hikvision.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘显示/隐藏监听：根据 Activity 可见区域高度的变化判断。
 */
public class SoftKeyBoardListener {
    /** 可见区域高度变化超过该值（px）才视为键盘弹出或收起 */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout only records a baseline; zero means no baseline has been taken yet.
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = visibleHeight;
                return;
            }
            int diff = mRootViewVisibleHeight - visibleHeight;
            // The baseline moves only when a change is reported, so smaller shifts are compared
            // against the old value. For example, a baseline of 1800 and a new height of 1000 give
            // a diff of 800, which calls keyBoardShow(800) and makes 1000 the new baseline.
            if (diff > MIN_KEYBOARD_HEIGHT) {
                if (mListener != null) {
                    mListener.keyBoardShow(diff);
                }
                mRootViewVisibleHeight = visibleHeight;
            } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                if (mListener != null) {
                    mListener.keyBoardHide(-diff);
                }
                mRootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call registers one more layout listener on the decor view, and that listener is the
        // only thing holding the new instance.
        new SoftKeyBoardListener(activity).mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
