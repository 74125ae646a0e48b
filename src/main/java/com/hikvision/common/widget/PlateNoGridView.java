/*
 * Replaces the height spec with a very large AT_MOST bound, so GridView measures itself tall
 * enough for every row and never needs to scroll.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 车牌网格：高度随内容展开、自身不滚动，可放在 ScrollView 或列表项中。
 */
public class PlateNoGridView extends GridView {

    public PlateNoGridView(Context context) {
        super(context);
    }

    public PlateNoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlateNoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the value inside the size bits of a MeasureSpec, whose top
        // two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
