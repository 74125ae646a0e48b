package com.hikvision.park.common.widget.zoom;

/**
 * Receives each change in scale together with its focal point.
 */
public interface OnScaleChangeListener {

    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor the scale factor
     * @param focusX focal point X position
     * @param focusY focal point Y position
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
