/*
 * Handles taps on a zoomable Drawee image through an ImageAttacher. A double tap toggles between
 * the attacher's maximum and minimum scale around the tap point. A confirmed single tap goes to
 * the photo-tap listener when it lands on the displayed image, and otherwise to the view-tap
 * listener. The attacher can be replaced through setAttacher.
 */
package com.hikvision.park.common.widget.zoom;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * 支持双击/单击事件监听
 */
public class ZoomGestureListener implements GestureDetector.OnDoubleTapListener {

    protected ImageAttacher attacher;

    public ZoomGestureListener(ImageAttacher imageAttacher) {
        setAttacher(imageAttacher);
    }

    public void setAttacher(ImageAttacher imageAttacher) {
        this.attacher = imageAttacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (attacher == null) {
            return false;
        }
        try {
            float scale = attacher.getScale();
            float x = e.getX();
            float y = e.getY();
            // Any scale below the maximum jumps straight to the maximum; at the maximum the image
            // returns to the minimum, centred on the tap.
            if (scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (Exception ingore) {
        }
        // Returns true even when setScale threw, because the exception is caught and dropped.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the events within a double tap unconsumed.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null) {
            return false;
        }
        DraweeView<GenericDraweeHierarchy> draweeView = attacher.getDraweeView();
        if (null == draweeView) {
            return false;
        }
        if (null != attacher.getOnPhotoTapListener()) {
            final RectF displayRect = attacher.getDisplayRect();
            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Turns the tap into a 0-to-1 fraction of the displayed image: with left 100,
                    // width 400 and a tap at x 300, xResult is 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();

                    attacher.getOnPhotoTapListener().onPhotoTap(draweeView, xResult, yResult);
                    return true;
                }
            }
        }
        // Reached when there is no photo listener, no display rect, or the tap fell outside the
        // rect; the view-tap listener receives the raw coordinates.
        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(draweeView, e.getX(), e.getY());
            return true;
        }

        return false;
    }
}
