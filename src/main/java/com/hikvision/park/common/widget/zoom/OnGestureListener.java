/*
 * Receives the drag deltas, the fling start point and velocity, and the scale factor with its
 * focus point from ScaleDragGestureDetector.
 */
package com.hikvision.park.common.widget.zoom;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
