/*
 * A single-line text view that shrinks its font so text set through setScalingText fits the
 * available width. The size from the layout is kept as the maximum, and fitTextSize measures with
 * a separate paint. It steps down 1 sp at a time, to no less than half the maximum, and runs again
 * whenever the width changes.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文本控件：通过 setScalingText 设置的文字放不下时逐步缩小字号（最小为原字号的一半），直到一行内能完整显示。
 */
public class AutoScalingTextView extends AppCompatTextView {
    private final float mMaxTextSize;
    private final TextPaint mMeasurePaint = new TextPaint();

    public AutoScalingTextView(Context context) {
        this(context, null);
    }

    public AutoScalingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        setMaxLines(1);
    }

    public void setScalingText(CharSequence text) {
        setText(text);
        // Before the first layout getWidth is 0, so fitTextSize returns early and fitting waits
        // for onSizeChanged. Plain setText does not refit at all.
        fitTextSize(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitTextSize(w);
        }
    }

    private void fitTextSize(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText().toString();
        // Each fit starts again from the maximum, so shorter text grows back to full size.
        float size = mMaxTextSize;
        float minSize = mMaxTextSize / 2;
        float step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                getResources().getDisplayMetrics());
        // Trial sizes are measured on a copy of the view's paint, so the drawn text changes only
        // once, to the final size.
        mMeasurePaint.set(getPaint());
        mMeasurePaint.setTextSize(size);
        while (size > minSize && mMeasurePaint.measureText(text) > available) {
            // For example, a 32 px maximum with a 3 px step tries 32, 29, 26, 23, 20 and 17, then
            // clamps to 16 and stops even if the text still overflows.
            size = Math.max(minSize, size - step);
            mMeasurePaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
