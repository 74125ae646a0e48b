/*
 * Receives a tap on the view, with its raw x and y in the view's pixels.
 */
package com.hikvision.park.common.widget.zoom;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
