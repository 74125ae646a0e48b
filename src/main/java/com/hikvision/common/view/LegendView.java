/*
 * Builds a legend row by inflating legend_view into this LinearLayout and setting its text from
 * the legendText XML attribute. Color changes are passed on to the inner CircleView.
 */
package com.hikvision.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.common.R;

/**
 * 带圆点和文字的图例控件
 */
public class LegendView extends LinearLayout {
    private TextView mLegendTv;
    private CircleView mCircleView;

    public LegendView(Context context) {
        this(context, null);
    }

    public LegendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //attrs contains the raw values for the XML attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LegendView);
        String legendText = ta.getString(R.styleable.LegendView_legendText);
        // The TypedArray is recycled right after the single read it needs.
        ta.recycle();

        // No parent is passed to inflate, so layout_* attributes on the inflated root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.legend_view, null);
        mCircleView = (CircleView) view.findViewById(R.id.circle_view);
        mLegendTv = (TextView) view.findViewById(R.id.tv);
        mLegendTv.setText(legendText);
        addView(view);
    }

    public TextView getLegendTv() {
        return mLegendTv;
    }

    /**
     * Expects a color resource id, which CircleView resolves itself.
     */
    public void setColor(int color) {
        mCircleView.setColor(color);
    }

    /**
     * Only replaces the stored reference; the inflated TextView stays in the layout and keeps
     * showing.
     */
    public void setLegendTv(TextView legendTv) {
        mLegendTv = legendTv;
    }
}
