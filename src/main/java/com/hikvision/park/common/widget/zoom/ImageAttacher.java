/*
 * Turns touch gestures into one Matrix that the host view concatenates onto its canvas when
 * drawing. onTouch feeds each event to a scale/drag detector, whose listener is this object, and
 * to a framework GestureDetector whose double taps go to ZoomGestureListener. Each scale or drag
 * change ends in checkBoundsAndInvalidate. That method measures the displayed image through
 * getDisplayRect, shifts it back inside the host and redraws. update supplies the image size and
 * resets the matrix.
 */
package com.hikvision.park.common.widget.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * 图片缩放拖动处理：手势转换为绘制矩阵，由宿主视图在绘制时应用。
 * 缩放范围 1~3 倍，双击在两端之间切换，拖动时图片不离开视图边界。
 */
public class ImageAttacher implements View.OnTouchListener, OnGestureListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final View hostView;
    private final DraweeView<GenericDraweeHierarchy> draweeView;
    private final Matrix drawMatrix = new Matrix();
    private final ScaleDragGestureDetector scaleDragDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    /**
     * -1 marks an unknown size; getDisplayRect then treats the whole drawee view as the image.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;

    /**
     * @param hostView   绘制时应用矩阵并接收触摸事件的视图
     * @param draweeView 显示图片的视图
     */
    public ImageAttacher(View hostView, DraweeView<GenericDraweeHierarchy> draweeView) {
        this.hostView = hostView;
        this.draweeView = draweeView;
        scaleDragDetector = new ScaleDragGestureDetector(hostView.getContext(), this);
        gestureDetector = new GestureDetector(hostView.getContext(),
                new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new ZoomGestureListener(this));
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return draweeView;
    }

    public Matrix getDrawMatrix() {
        return drawMatrix;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    /**
     * Every postScale in this class uses equal x and y factors, so MSCALE_X alone gives the zoom
     * level.
     */
    public float getScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 以 (focalX, focalY) 为中心缩放到 scale 倍；animate 为兼容参数，缩放立即生效
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < MIN_SCALE || scale > MAX_SCALE) {
            return;
        }
        // Dividing by the current scale turns the absolute target into a relative factor: at 1.5
        // with target 3 this posts a scale of 2 about the focal point.
        drawMatrix.postScale(scale / getScale(), scale / getScale(), focalX, focalY);
        checkBoundsAndInvalidate();
    }

    /**
     * 图片尺寸变化时重置缩放
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Any earlier zoom and offset belong to the previous image, so the matrix goes back to
        // identity.
        drawMatrix.reset();
        hostView.invalidate();
    }

    /**
     * 图片当前显示区域（视图坐标）；尺寸未知时以显示图片视图的尺寸计算
     */
    public RectF getDisplayRect() {
        int width = draweeView.getWidth();
        int height = draweeView.getHeight();
        // Before layout the view has zero size; returning null makes checkBoundsAndInvalidate skip
        // the shift and only redraw.
        if (width == 0 || height == 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, width, height);
        if (imageWidth > 0 && imageHeight > 0) {
            // 图片按 fitCenter 显示在视图中
            float fit = Math.min((float) width / imageWidth, (float) height / imageHeight);
            // Example: a 400x200 view and a 1000x1000 image give fit 0.2, so the image occupies
            // 200x200 from (100,0) to (300,200).
            float w = imageWidth * fit;
            float h = imageHeight * fit;
            rect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        }
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void checkBoundsAndInvalidate() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = getBoundDelta(rect.left, rect.right, hostView.getWidth());
            float dy = getBoundDelta(rect.top, rect.bottom, hostView.getHeight());
            drawMatrix.postTranslate(dx, dy);
        }
        hostView.invalidate();
    }

    /**
     * 小于视图时居中，大于视图时不留空白
     */
    private float getBoundDelta(float start, float end, int viewSize) {
        // Example for a host 400 wide: an image at 50..250 is smaller, so the delta 100-50=50
        // centres it at 100..300; 20..620 shifts by -20; -100..500 already covers the host and
        // gets 0.
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDragDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // While the detector reports scaling, moves are ignored so a pinch does not also pan.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        drawMatrix.postTranslate(dx, dy);
        checkBoundsAndInvalidate();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // A factor is applied unless it pushes further past a limit: at 3.0 a factor of 1.1 is
        // dropped and 0.9 is applied. From 2.9 a factor of 1.1 still overshoots to 3.19, which
        // onScaleEnd then corrects.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            drawMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkBoundsAndInvalidate();
        }
    }

    @Override
    public void onScaleEnd() {
        // 缩放超出范围时回到边界值
        float scale = getScale();
        if (scale < MIN_SCALE || scale > MAX_SCALE) {
            // Example: ending at 3.3 posts 3.0/3.3 ≈ 0.91 about the host centre, bringing the zoom
            // back to 3.0.
            float target = scale < MIN_SCALE ? MIN_SCALE : MAX_SCALE;
            drawMatrix.postScale(target / scale, target / scale,
                    hostView.getWidth() / 2f, hostView.getHeight() / 2f);
            checkBoundsAndInvalidate();
        }
    }
}
