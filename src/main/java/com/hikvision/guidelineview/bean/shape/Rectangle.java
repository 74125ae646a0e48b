package com.hikvision.guidelineview.bean.shape;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 矩形对象
 *
 */

public class Rectangle extends RectF implements Shape {

    @Override
    public PointF getCenter() {
        return new PointF(centerX(), centerY());
    }

    @Override
    public void scale(float expendRadio) {
        // Half the growth goes to each side, so the centre stays put: ratio 1.5 on a 100-wide box
        // gives v = 0.25 and moves left and right out by 25 each, for a width of 150.
        float v = (expendRadio - 1) / 2;
        // Width and height are read once before any edge moves, so both sides of each axis
        // move out by the same amount.
        float dw = getWidth() * v;
        float dh = getHeight() * v;
        left -= dw;
        right += dw;
        top -= dh;
        bottom += dh;
    }

    @Override
    public float getHeight() {
        return height();
    }

    @Override
    public int getType() {
        return TYPE_RECTANGLE;
    }

    @Override
    public float getWidth() {
        return width();
    }
}
