/*
 * Frame layout that zooms and pans its drawee child once bindDraweeView creates an ImageAttacher.
 * Child drawing goes through the attacher's matrix, and all touches are taken from the children
 * and handed to the attacher. The attacher's view-tap callback becomes performClick on this
 * layout. Until binding, it behaves as a plain FrameLayout.
 */
package com.hikvision.park.common.widget.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * 可缩放、拖动的图片容器：其中的图片视图通过 bindDraweeView 绑定后随手势缩放，单击触发点击事件
 */
public class ImageViewPlus extends FrameLayout {

    private ImageAttacher attacher;

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindDraweeView(DraweeView<GenericDraweeHierarchy> draweeView) {
        attacher = new ImageAttacher(this, draweeView);
        attacher.setOnViewTapListener((view, x, y) -> performClick());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (attacher == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // Saving and restoring keeps the matrix from affecting anything drawn on this canvas
        // afterwards.
        int saveCount = canvas.save();
        canvas.concat(attacher.getDrawMatrix());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return attacher != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher != null ? attacher.onTouch(this, event) : super.onTouchEvent(event);
    }
}
