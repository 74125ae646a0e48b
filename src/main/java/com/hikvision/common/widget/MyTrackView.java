/*
 * Draws the 26 letters in equal vertical slots and maps a touch's Y position to one slot.
 * onTouchEvent stores the touched index, calls the listener only when that index changes, and
 * invalidates so onDraw redraws with that letter bold. Lifting or cancelling resets the index to
 * -1 and redraws with no letter bold.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：纵向排列 A-Z，手指按下或滑过某个字母时回调该字母（同一字母只回调一次）。
 */
public class MyTrackView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 matches no slot, so no letter is bold and the first touch always counts as a change.
     */
    private int mTouchedIndex = -1;
    private OnTrackListener mTrackListener;

    public MyTrackView(Context context) {
        this(context, null);
    }

    public MyTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setTrackListener(OnTrackListener trackListener) {
        mTrackListener = trackListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the text's middle sits at the slot's center.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            // Every letter shares one paint, so bold is set on each pass; setting it only for the
            // touched index would leave later letters bold.
            mPaint.setFakeBoldText(i == mTouchedIndex);
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 520 gives 20 px slots; y 45 maps to 45 / 520 * 26 = 2.25,
                // which is index 2, letter C.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Drags above the top or below the bottom clamp to A or Z instead of going out of
                // range.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != mTouchedIndex) {
                    mTouchedIndex = index;
                    if (mTrackListener != null) {
                        mTrackListener.getTrackLetter(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming ACTION_DOWN keeps the later MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTrackListener {
        void getTrackLetter(String letter);
    }
}
