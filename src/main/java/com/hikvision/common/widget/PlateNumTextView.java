/*
 * Forces single-line mode in the two-argument constructor; the one-argument constructor delegates
 * there, so both paths get it.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 车牌号文本：单行显示，车牌号不折行。
 */
public class PlateNumTextView extends AppCompatTextView {

    public PlateNumTextView(Context context) {
        this(context, null);
    }

    public PlateNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
