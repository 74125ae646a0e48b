/*
 * Extends the AppCompat edit text with default input filters and an optional clear button. Every
 * constructor runs init, which appends a length filter and a character filter after any filters
 * from the layout and saves the four compound drawables; the end drawable, if present, becomes the
 * clear icon. updateClearIcon shows or hides that icon after setup, text changes and focus
 * changes, and onTouchEvent clears the text when a touch is released over it.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.hikvision.common.util.EditCharFilter;
import com.hikvision.common.util.EditSizeFilter;

/**
 * 输入框：在布局给出的过滤器之外默认加上长度限制（{@link #DEFAULT_MAX_SIZE} 个字符）与特殊字符过滤，
 * 二者可被替换（见 NingGuoTextInputView）。布局中设置了右侧图标（drawableEnd/drawableRight）时，
 * 该图标作为清除按钮，仅在获得焦点且有内容时显示。
 */
public class AdvancedEditText extends AppCompatEditText {
    public static final int DEFAULT_MAX_SIZE = 50;

    /** 布局中设置的 start、top、end、bottom 图标，end 为清除按钮 */
    private Drawable[] mDrawables;

    public AdvancedEditText(Context context) {
        super(context);
        init();
    }

    public AdvancedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The defaults are appended after any layout filters, so all of them apply, in that order.
        addFilters(new EditSizeFilter(DEFAULT_MAX_SIZE), new EditCharFilter());
        Drawable[] relative = getCompoundDrawablesRelative();
        Drawable[] absolute = getCompoundDrawables();
        mDrawables = new Drawable[4];
        for (int i = 0; i < 4; i++) {
            // For each slot, the relative drawable is taken when it is set, otherwise the absolute
            // one; slot 2 holds the clear icon.
            mDrawables[i] = relative[i] != null ? relative[i] : absolute[i];
        }
        // Applies the focus-and-text rule once at setup, so the icon is shown only when focus,
        // content and enabled state already allow it.
        updateClearIcon();
    }

    /**
     * 输入的小写字母转为大写。
     */
    public void setCapMode() {
        // This appends rather than replaces, so the length and character filters stay, and a
        // second call adds a second AllCaps filter.
        addFilters(new InputFilter.AllCaps());
    }

    private void addFilters(InputFilter... filters) {
        InputFilter[] old = getFilters();
        InputFilter[] merged = new InputFilter[old.length + filters.length];
        System.arraycopy(old, 0, merged, 0, old.length);
        System.arraycopy(filters, 0, merged, old.length, filters.length);
        // setFilters replaces the whole array, which is why the old filters are copied in first.
        setFilters(merged);
    }

    private boolean hasClearIcon() {
        return mDrawables != null && mDrawables[2] != null;
    }

    private void updateClearIcon() {
        if (!hasClearIcon()) {
            return;
        }
        // Hiding passes null for the end slot while the saved drawable is kept in mDrawables, so
        // the icon can come back later; the saved start, top and bottom drawables are set again
        // each time.
        Drawable end = hasFocus() && length() > 0 && isEnabled() ? mDrawables[2] : null;
        setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawables[0], mDrawables[1], end, mDrawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // This callback may run from the superclass constructor before init, while mDrawables is
        // still null, which hasClearIcon's null check covers.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasClearIcon() && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawablesRelative()[2] != null) {
            // In LTR, a release counts as on the icon when its x exceeds the width minus
            // paddingEnd minus the icon width plus drawable padding. For example, a width of 600,
            // paddingEnd 20, an icon of 48 and padding 12 give x > 520. In RTL the same width is
            // measured from the start edge.
            int iconWidth = mDrawables[2].getIntrinsicWidth() + getCompoundDrawablePadding();
            boolean onIcon = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? event.getX() < getPaddingStart() + iconWidth
                    : event.getX() > getWidth() - getPaddingEnd() - iconWidth;
            if (onIcon) {
                // Returning true consumes the release, so the default handling, such as cursor
                // placement, does not run for it.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
