/*
 * EditText that draws its own licence-plate grid in place of a normal text field: one cell per
 * character, with most plate types split into a two-cell box and a second box after a gap. Each
 * onDraw first recomputes the cell width from the view width, then draws the box borders, the
 * dividers, an outline on the cell to fill next, and each character centred in its cell. Drawing
 * also reports the current text to the listener, saying whether every cell is filled, and tightens
 * or restores the length filter. The plate colour code picks the cell count, the gap and the
 * default maximum length.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.hikvision.common.R;
import com.hikvision.common.util.DensityUtils;

public class PlateNumEditText extends AppCompatEditText {
    /**
     * Plate type codes held in mPlateColor; only WHITE_PLATE and NEW_ENERGY_PLATE change the
     * layout or length, and every other code draws like a blue plate.
     */
    public final static int BLUE_PLATE = 1;
    public final static int WHITE_PLATE = 4;
    public final static int UNKNOWN = -1;
    public final static int NEW_ENERGY_PLATE = 5;

    public final static int OTHER_PLATE = 0;
    public final static int YELLOW_PLATE = 2;
    public final static int BLACK_PLATE = 3;
    private int mBorderLineColor = getResources().getColor(R.color.edit_view_stroke_color);
    /**
     * Given in dp here and turned into whole pixels by initAttributeSet.
     */
    private float mBorderLineSize = 1.5f;//边框宽度 and 内部补边大小
    private float mBgCorner = 0;//背景圆角
    private int mDivisionLineColor = mBorderLineColor;//分割线颜色
    /**
     * Defaults to the border value of 1.5, which initAttributeSet also treats as dp.
     */
    private float mDivisionLineSize = mBorderLineSize;//分割线大小
    private int mFocusGridLineColor = getResources().getColor(R.color.colorAccent);
    private int mPlateColor;//车牌颜色
    /**
     * Gap between the two boxes in dp; every use converts it with dip2px.
     */
    private int mGap = 12;
    private float mGridRectWidth;//分格矩形宽
    /**
     * Captured after XML styling and used for one-character cells; two-character cells use 20sp
     * instead.
     */
    private float mDefaultTextSize;//默认文字大小
    private Paint mPaint;
    private boolean mIsWJInputMode = false;
    private PlateNumChangeListener mPlateNumChangeListener;

    public PlateNumEditText(Context context) {
        this(context, null);
    }

    /**
     * initAttributeSet must run before setInputLengthFilter, which reads mPlateColor to choose 7
     * or 8 characters. The cursor is hidden and the focus cell outline marks the next position
     * instead.
     */
    public PlateNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initAttributeSet(context, attrs);
        setInputLengthFilter(mPlateColor);
        mDefaultTextSize = getTextSize();
        setCursorVisible(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a gap there are gridCount - 2 dividers and four borders; without one, gridCount - 1
        // dividers and two borders. Example: width 700, divider and border 3, gap 24px and 7 cells
        // give (700 - 15 - 12 - 24) / 7 ≈ 92.7.
        mGridRectWidth = (getWidth() -
                (getGridCount() - (hasGap() ? 2 : 1)) * mDivisionLineSize -
                (hasGap() ? 4 : 2) * mBorderLineSize -
                (hasGap() ? dip2px(mGap) : 0)) / getGridCount();
        // Later layers paint over earlier ones, so the focus outline lies on top of the grey
        // borders and dividers, and text comes last.
        drawBg(canvas);
        drawDivisionLine(canvas);
        drawFocusRect(canvas);
        drawPlateNo(canvas);
    }

    /**
     * 设置是否是WJ号牌的输入模式
     *
     * @param wJInputMode
     */
    public void setWJInputMode(boolean wJInputMode) {
        this.mIsWJInputMode = wJInputMode;
    }

    private int dip2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * While focused, every caret move is pushed back to the end of the text, so input only appends
     * or deletes at the end and the drawn cells stay in order.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (hasFocus()) {
            setSelection(getText().toString().length());
        }
    }

    /**
     * Only the white plate is one continuous box; every other code uses two boxes split by mGap.
     */
    private boolean hasGap() {
        return mPlateColor != WHITE_PLATE;
    }

    private void drawBg(Canvas canvas) {
        mPaint.setColor(mBorderLineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderLineSize);
        RectF rectF;
        if (hasGap()) {
            // The first box closes after two cells and one divider and is drawn at once; the
            // second starts after the gap and two more border widths, runs to the right edge, and
            // is drawn by the shared call below.
            rectF = new RectF(mBorderLineSize, mBorderLineSize,
                    mBorderLineSize + 2 * mGridRectWidth + mDivisionLineSize, getHeight() - mBorderLineSize);
                drawRect(canvas, rectF, mPaint);
                rectF = new RectF(mBorderLineSize + mGridRectWidth * 2 + mDivisionLineSize +
                        dip2px(mGap) + 2 * mBorderLineSize, mBorderLineSize, getWidth() - mBorderLineSize,
                        getHeight() - mBorderLineSize);
        } else {
            rectF = new RectF(mBorderLineSize, mBorderLineSize,
                    getWidth() - mBorderLineSize, getHeight() - mBorderLineSize);
        }
        drawRect(canvas, rectF, mPaint);
    }

    //绘制矩形和圆角矩形
    private void drawRect(Canvas canvas, RectF rectF, Paint paint) {
        // A zero radius gives square corners; any other value rounds all four corners by that
        // radius.
        if (mBgCorner == 0) {
            canvas.drawRect(rectF, paint);
            return;
        }
        canvas.drawRoundRect(rectF, mBgCorner, mBgCorner, paint);
    }

    /**
     * 绘制单个格子分割线
     *
     * @param canvas
     */
    private void drawDivisionLine(Canvas canvas) {
        mPaint.setStrokeWidth(mDivisionLineSize);
        mPaint.setColor(mDivisionLineColor);
        float startX = mBorderLineSize + mGridRectWidth;
        if (hasGap()) {
            canvas.drawLine(startX, mBorderLineSize, startX, getHeight() - mBorderLineSize, mPaint);
            // The second box holds 5 cells, or 6 for a new energy plate, so it needs one fewer
            // divider than cells; each step adds one cell and one divider from that box's left
            // edge.
            int count = (mPlateColor == NEW_ENERGY_PLATE) ? 6 : 5;
            for (int i = 0; i < count - 1; i++) {
                startX = 2 * mBorderLineSize + mDivisionLineSize + mGridRectWidth * 2 + dip2px(mGap) +
                        mBorderLineSize + i * mDivisionLineSize + mGridRectWidth * (i + 1);
                canvas.drawLine(startX, mBorderLineSize, startX, getHeight() - mBorderLineSize, mPaint);
            }
        } else {
            for (int i = 0; i < getGridCount() - 1; i++) {
                startX = mBorderLineSize + i * mDivisionLineSize + mGridRectWidth * (i + 1);
                canvas.drawLine(startX, mBorderLineSize, startX, getHeight() - mBorderLineSize, mPaint);
            }
        }
    }

    /**
     * 绘制焦点格子
     *
     * @param canvas
     */
    private void drawFocusRect(Canvas canvas) {
        int position = getFocusGridPosition();
        mPaint.setColor(mFocusGridLineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderLineSize);
        RectF rectF;
        float leftX;
        // In the second box leftX starts from that box's edge, adds a cell per position past 2 and
        // a divider per position past 3; every cell but 0 and 2 is one divider width wider, as is
        // every cell but 0 without a gap.
        if (hasGap()) {
            if (position < 2) {
                leftX = position * mGridRectWidth + mBorderLineSize;
            } else {
                leftX = 2 * mBorderLineSize + mGridRectWidth * 2 + mDivisionLineSize + dip2px(mGap) +
                        mBorderLineSize + (position - 2) * mGridRectWidth +
                        ((position > 3) ? (position - 3) * mDivisionLineSize : 0);
            }
            rectF = new RectF(leftX, mBorderLineSize, leftX + mGridRectWidth +
                    ((position == 0 || position == 2) ? 0 : mDivisionLineSize), getHeight() - mBorderLineSize);
        } else {
            leftX = mBorderLineSize + position * mGridRectWidth + ((position > 1) ? (position - 1) * mDivisionLineSize : 0);
            rectF = new RectF(leftX, mBorderLineSize, leftX + mGridRectWidth +
                    ((position == 0) ? 0 : mDivisionLineSize), getHeight() - mBorderLineSize);
        }
        canvas.drawRect(rectF, mPaint);
    }

    /**
     * 绘制车牌号
     *
     * @param canvas
     */
    private void drawPlateNo(Canvas canvas) {
        int length = length();
        // This runs on every draw, so an empty field reports an empty, incomplete plate each time
        // the view redraws.
        if (length == 0) {
            if (mPlateNumChangeListener != null)
                mPlateNumChangeListener.OnPlateNumChanged("", false);
            return;
        }
        mPaint.setColor(getCurrentTextColor());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        String plateNo = getText().toString();
        RectF rectF = new RectF(mBorderLineSize, mBorderLineSize, getWidth() -
                mBorderLineSize, getHeight() - mBorderLineSize);
        int gridCount = getGridCount();
        float startX;
        // Here i walks characters and j walks cells. In WJ mode a leading WJ shares cell 0 at 20sp
        // and i = 1 is skipped; text ending in the emergency string puts its last two characters
        // in one cell. Example: 8 characters starting WJ fill cells 0 to 6, so i = 7 with j = 6
        // reports all 8 as complete.
        if (mPlateColor == WHITE_PLATE) {
            int j = 0;
            for (int i = 0; i < length; i++) {
                if ((i == 1) && mIsWJInputMode && plateNo.startsWith("WJ")) {
                    continue;
                } else if ((i == length - 1) && plateNo.endsWith(getResources().getString(R.string.emergency))) {
                    break;
                }
                int skipStep = 1;
                if ((i == 0) && mIsWJInputMode && plateNo.startsWith("WJ")) {
                    mPaint.setTextSize(DensityUtils.sp2px(getResources(), 20f));
                    skipStep = 2;
                } else if ((i == length - 2) && plateNo.endsWith(getResources().getString(R.string.emergency))) {
                    mPaint.setTextSize(DensityUtils.sp2px(getResources(), 20f));
                    skipStep = 2;
                } else {
                    mPaint.setTextSize(mDefaultTextSize);
                }
                startX = mBorderLineSize + j * mDivisionLineSize + j * mGridRectWidth + mGridRectWidth / 2;
                Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
                // The baseline is the middle of the inner rect moved by the midpoint of the font's
                // top and bottom metrics, which centres the glyphs vertically.
                float baseline = (rectF.bottom + rectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                canvas.drawText(plateNo.substring(i, i + skipStep), startX,
                        baseline, mPaint);
                // Once the last cell is filled, the limit is cut to the current length so nothing
                // more can be typed; if the text ends sooner, the default of 8 is restored so
                // input can grow again after deletions.
                if (j == gridCount - 1) {
                    if (mPlateNumChangeListener != null) {
                        //格子已填满，标记为完整
                        mPlateNumChangeListener.OnPlateNumChanged(plateNo.substring(0, i + skipStep), true);
                    }
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                    break;
                } else if (i + skipStep == length) {
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(getDefaultMaxInputLength(WHITE_PLATE))});
                    if (mPlateNumChangeListener != null) {
                        mPlateNumChangeListener.OnPlateNumChanged(plateNo, false);
                    }
                    break;
                }
                j++;
            }
        } else {
            // Every other plate puts one character per cell; indices from 2 on are shifted right
            // past the first box, the gap and its borders.
            mPaint.setTextSize(mDefaultTextSize);

            for (int i = 0; i < length; i++) {
                if (i < 2) {
                    startX = mBorderLineSize + i * mDivisionLineSize + i * mGridRectWidth + mGridRectWidth / 2;
                } else {
                    startX = mBorderLineSize + 2 * mBorderLineSize + mGridRectWidth * 2 + mDivisionLineSize +
                            dip2px(mGap) + (i - 2) * mDivisionLineSize + (i - 2) * mGridRectWidth +
                            mGridRectWidth / 2;
                }
                Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
                float baseline = (rectF.bottom + rectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                canvas.drawText(plateNo.substring(i, i + 1), startX,
                        baseline, mPaint);
                // Complete only when the last character lands at index 6, or 7 for a new energy
                // plate.
                if (i == length - 1) {
                    if (mPlateNumChangeListener != null) {
                        //格子填满时标记为完整
                        mPlateNumChangeListener.OnPlateNumChanged(plateNo, i == gridCount - 1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 绘制当前应该填充的格子位置
     * 不应该捕捉格子满的时机，而是应该捕捉格子大小-1和格子大小的时机
     *
     * @return
     */
    private int getFocusGridPosition() {
        // Usually the next empty cell, or the last cell once all are full. In WJ mode length 8
        // gives cell 6 and any other length gives length - 1; a white plate containing the
        // emergency string gives length - 2.
        int length = length();
        if (length == 0)
            return 0;
        String plateNo = getText().toString();
        if (mPlateColor == WHITE_PLATE) {
            //视窗号牌状态
            if (mIsWJInputMode) {
                if (length == 8) {
                    //WJ视窗号牌倒数第2个位置
                    return length - 2;
                }
            } else {
                if (plateNo.contains(getResources().getString(R.string.emergency))) {
                    //微型专用号牌
                    return length - 2;
                } else if (length == getGridCount()) {
                    //微型普通号牌最后一位焦点位置不变
                    return length - 1;
                } else {
                    return length;
                }
            }
        } else {
            if (length == getGridCount()) {
                //非微型号牌（蓝牌/黄牌/黑牌）最后一位焦点位置不变
                return length - 1;
            } else {
                return length;
            }
        }
        return length - 1;
    }

    public void setPlateColor(int color) {
        // The same code again does nothing; a new code resets the length limit, clears the text
        // and redraws, since the cell layout changes.
        if (mPlateColor == color)
            return;
        mPlateColor = color;
        setInputLengthFilter(color);
        setText("");
        postInvalidate();
    }

    /**
     * 最多可输入多少位车牌
     *
     * @return
     */
    private int getGridCount() {
        return (mPlateColor == NEW_ENERGY_PLATE) ? 8 : 7;
    }

    private void setInputLengthFilter(int color) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(getDefaultMaxInputLength(color))});
    }

    /**
     * A white plate has 7 cells but allows 8 characters, because a WJ prefix or the emergency
     * suffix shares one cell.
     */
    private int getDefaultMaxInputLength(int color) {
        return (color == WHITE_PLATE || color == NEW_ENERGY_PLATE) ? 8 : 7;
    }

    private void initPaint() {
        // getPaint returns the view's own text paint, so the colour, style and size set while
        // drawing also change that paint.
        mPaint = getPaint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        // Dimensions come back in pixels; each default passes the field's starting dp value
        // through dip2px, the corner defaults to 0 and mPlateColor to BLUE_PLATE.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlateNumEditText);
        // Both sizes are truncated to whole pixels.
        mDivisionLineSize = (int) typedArray.getDimension(R.styleable.PlateNumEditText_pDivisionLineSize, dip2px(mDivisionLineSize));
        mBorderLineSize = (int) typedArray.getDimension(R.styleable.PlateNumEditText_pBgSize, dip2px(mBorderLineSize));
        mBgCorner = (int) typedArray.getDimension(R.styleable.PlateNumEditText_pBgCorner, 0);
        mBorderLineColor = typedArray.getColor(R.styleable.PlateNumEditText_pBgColor, mBorderLineColor);
        mDivisionLineColor = typedArray.getColor(R.styleable.PlateNumEditText_pDivisionLineColor, mDivisionLineColor);
        mPlateColor = typedArray.getInt(R.styleable.PlateNumEditText_plateColor, BLUE_PLATE);
        typedArray.recycle();
    }

    /**
     * 设置车牌输入监听
     */
    public void setPlateNumChangeListener(PlateNumChangeListener plateNumChangeListener) {
        mPlateNumChangeListener = plateNumChangeListener;
    }

    /**
     * 车牌输入监听
     */
    public interface PlateNumChangeListener {
        /**
         * plateNo is the text drawn so far; isCorrect is true only once the last cell has been
         * filled.
         */
        void OnPlateNumChanged(String plateNo, boolean isCorrect);
    }
}
