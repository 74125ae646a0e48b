/*
 * Circle shape defined by a center point and a radius; its bounding width and height are both the
 * diameter, and scaling changes only the radius.
 */
package com.hikvision.guidelineview.bean.shape;

import android.graphics.PointF;

/**
 * 圆对象
 *
 */

public class Circle implements Shape {

    private float centerX;
    private float centerY;
    private float radius;

    public Circle() {
    }

    public Circle(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    public PointF getCenter() {
        return new PointF(this.centerX, this.centerY);
    }

    @Override
    public void scale(float expendRadio) {
        // The center stays fixed, so the circle grows or shrinks in place; for example, radius 4
        // scaled by 1.5 becomes 6.
        radius *= expendRadio;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public float getHeight() {
        // The height equals the diameter; for example, radius 5 gives height 10, and getWidth
        // returns the same value.
        return radius * 2;
    }

    @Override
    public int getType() {
        return TYPE_CIRCLE;
    }

    @Override
    public float getWidth() {
        return radius * 2;
    }

    @Override
    public String toString() {
        return "Circle{" +
                "cx=" + centerX +
                ", cy=" + centerY +
                ", radius=" + radius +
                '}';
    }
}
