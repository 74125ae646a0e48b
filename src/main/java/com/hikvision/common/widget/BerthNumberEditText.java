/*
 * Draws a row of six cells over an EditText and paints each typed character centered in its own
 * cell. The cell where the next character goes gets a highlighted outline. onDraw never calls the
 * superclass, so the widget's own text rendering is replaced. Each draw first derives the cell
 * width from the view width, then paints the frame, dividers, focus outline and characters in that
 * order. The real cursor is hidden and the selection is pinned to the end, so the outline stands
 * in for the cursor.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.hikvision.common.R;

/**
 * 车位号输入框。
 */
public class BerthNumberEditText extends AppCompatEditText {

    private Paint mPaint;
    /**
     * Number of cells; every layout formula loops over it or divides by it.
     */
    private int mBerthNumberLength = 6;
    /**
     * 背景颜色。
     */
    private int mBgColor = getResources().getColor(R.color.edit_view_stroke_color);
    /**
     * 分割线颜色，默认跟背景色相同，当为透明色时就没有分割线了。
     */
    private int mDivisionLineColor = mBgColor;
    /**
     * 方格边长。
     */
    private float mGridRectWidth;
    /**
     * 分割线宽度。
     */
    private float mDivisionLineSize = 0.5f;
    /**
     * 光标所在的编辑框的颜色。
     */
    private int mFocusStrokeColor = getResources().getColor(R.color.colorAccent);

    public BerthNumberEditText(Context context) {
        this(context, null);
    }

    public BerthNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initAttributeSet(context, attrs);
        setCursorVisible(false);
    }

    private int dip2px(float dpValue) {
        // The result is truncated to int, so 0.5dp gives 1px at density 2 and still 1px at density
        // 3, where 1.5 is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics());
    }

    private void drawBerthNumber(Canvas canvas) {
        int textLen = getText().length();
        mPaint.setColor(getCurrentTextColor());
        mPaint.setTextSize(getTextSize());
        mPaint.setStyle(Paint.Style.FILL);
        String text = getText().toString();
        RectF focusBgRect = new RectF(mDivisionLineSize, mDivisionLineSize,
                getWidth() - mDivisionLineSize, getHeight() - mDivisionLineSize);
        for (int i = 0; i < textLen; i++) {
            // Cell i starts after i lines and i cells; with 1px lines and 50px cells, i = 0
            // centers at 26 and i = 1 at 77.
            float size = i * mDivisionLineSize + mGridRectWidth * i;
            float gridRectCenter = size + mDivisionLineSize + mGridRectWidth / 2;
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            // Centers the glyph box vertically: the frame's midpoint minus the midpoint of the
            // font's top and bottom offsets.
            float baseline =
                    (focusBgRect.bottom + focusBgRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(text.substring(i, i + 1),
                    gridRectCenter, baseline, mPaint);
        }
    }

    private void drawBg(Canvas canvas) {
        mPaint.setColor(mBgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDivisionLineSize);
        RectF focusBgRect = new RectF(mDivisionLineSize, mDivisionLineSize,
                getWidth() - mDivisionLineSize, getHeight() - mDivisionLineSize);
        canvas.drawRect(focusBgRect, mPaint);
    }

    private void drawDivisionLine(Canvas canvas) {
        mPaint.setStrokeWidth(mDivisionLineSize);
        mPaint.setColor(mDivisionLineColor);

        for (int i = 0; i < mBerthNumberLength - 1; i++) {
            int num = i + 1;
            // Divider num sits after num cells and num + 1 lines; with 1px lines and 50px cells
            // the first one is at x = 52.
            float size = num * mDivisionLineSize + mGridRectWidth * num + mDivisionLineSize;
            canvas.drawLine(size, mDivisionLineSize,
                    size, getHeight() - mDivisionLineSize, mPaint);
        }
    }

    private void drawFocusRect(Canvas canvas) {
        int textLen = length();
        // With a full entry the outline is held on the last cell instead of moving past the end.
        if (textLen >= mBerthNumberLength) {
            textLen = mBerthNumberLength - 1;
        }
        mPaint.setColor(mFocusStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDivisionLineSize);
        // Two characters with 1px lines and 50px cells give a left edge of 2 * 50 + 3 = 103.
        float focusRectLeft = mGridRectWidth * textLen + mDivisionLineSize * (textLen + 1);
        RectF focusRect;
        // The last cell's outline is one line width narrower, so it ends at the frame's inner
        // edge; the others reach across the next divider.
        if (textLen == mBerthNumberLength - 1) {
            focusRect = new RectF(focusRectLeft, mDivisionLineSize,
                    focusRectLeft + mGridRectWidth, getHeight() - mDivisionLineSize);
        } else {
            focusRect = new RectF(focusRectLeft, mDivisionLineSize,
                    focusRectLeft + mGridRectWidth + mDivisionLineSize,
                    getHeight() - mDivisionLineSize);
        }
        canvas.drawRect(focusRect, mPaint);
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BerthNumberEditText);
        // bgSize is read first and its int value becomes the default for divisionLineSize, so
        // divisionLineSize wins when both are set. Both values are truncated to whole pixels.
        mDivisionLineSize = (int) ta.getDimension(R.styleable.BerthNumberEditText_bgSize,
                dip2px(mDivisionLineSize));
        mDivisionLineSize = (int) ta.getDimension(R.styleable.BerthNumberEditText_divisionLineSize,
                mDivisionLineSize);
        mBgColor = ta.getColor(R.styleable.BerthNumberEditText_bgColor, mBgColor);
        mDivisionLineColor = ta.getColor(R.styleable.BerthNumberEditText_divisionLineColor,
                mDivisionLineColor);
        ta.recycle();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    public int getRequiredLength() {
        return mBerthNumberLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Six cells plus seven lines fill the width, so a width of 307 with 1px lines gives (307 -
        // 7) / 6 = 50.
        mGridRectWidth = (getWidth() - mDivisionLineSize * (mBerthNumberLength + 1))
                / mBerthNumberLength;
        drawBg(canvas);
        drawDivisionLine(canvas);
        drawFocusRect(canvas);
        drawBerthNumber(canvas);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (hasFocus()) {
            // While focused, any selection change snaps the caret to the end, so input can only
            // append or delete there.
            setSelection(getText().toString().length());
        }
    }
}
