/*
 * Draws an anti-aliased legend dot whose size and position come from the view height alone. Its
 * color is loaded from a color resource.
 */
package com.hikvision.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hikvision.common.R;

/**
 * 图例中的圆圈
 */
public class CircleView extends View {
    private Paint paint = new Paint();
    private int mCircleColor;
    private Context mContext;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Starts with the circle_color resource until setColor is called.
        mCircleColor = mContext.getResources().getColor(R.color.circle_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        paint.setAntiAlias(true);
        paint.setColor(mCircleColor);
        paint.setStrokeWidth(height / 2);
        // A height of 50 gives a dot centered at (25, 25) with radius 10; integer division
        // truncates odd heights.
        canvas.drawCircle(height / 2, height / 2, height / 5, paint);
    }

    /**
     * Takes a color resource id, not an ARGB value, and redraws.
     */
    public void setColor(int color) {
        mCircleColor = mContext.getResources().getColor(color);
        invalidate();
    }
}
