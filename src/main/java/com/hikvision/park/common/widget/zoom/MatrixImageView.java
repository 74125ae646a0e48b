/*
 * Drawee view that zooms and pans its own image. It is both host and image view for one
 * ImageAttacher, applies the attacher's matrix around its own onDraw and passes every touch to it.
 * Until an image size is given, bounds treat the whole view as the image.
 */
package com.hikvision.park.common.widget.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放、拖动的图片视图；图片加载完成后需调用 setImageSize 告知图片尺寸
 */
public class MatrixImageView extends SimpleDraweeView {

    private final ImageAttacher attacher;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new ImageAttacher(this, this);
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        attacher.update(imageWidth, imageHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher.onTouch(this, event);
    }
}
