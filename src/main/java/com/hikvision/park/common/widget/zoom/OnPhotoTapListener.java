package com.hikvision.park.common.widget.zoom;

import android.view.View;

/**
 * Receives taps that land inside the displayed image, given as fractions of its width and height.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param view the view that was tapped
     * @param x x ratio of position
     * @param y y ratio of position
     */
    void onPhotoTap(View view, float x, float y);

}
