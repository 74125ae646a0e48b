/*
 * A TextSwitcher that cycles through a list of texts using a main-thread Handler. mSwitchTask
 * advances mCurrentIndex, shows the item at that index modulo the list size and reposts itself
 * every mStillTime milliseconds. startAutoScroll and stopAutoScroll post or remove the task, while
 * detaching pauses it and reattaching resumes it as long as the scroll flag is set. The switcher's
 * TextViews come from makeView, installed once by ensureFactory, and use the stored size, padding
 * and color, which setText(float, int, int) also applies to existing children.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 纵向轮播文字：文字自下而上滑入，停留 textStillTime 毫秒后切换到下一条，循环显示。
 * 使用顺序：setAnimTime、setTextStillTime、setText(字号, 内边距, 颜色)，再 setTextList 与 startAutoScroll。
 */
public class AutoSwitchText extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final List<CharSequence> mTextList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These defaults are used by makeView until setText(float, int, int) replaces them; size is in
     * sp, padding is in px, and the color is opaque black.
     */
    private float mTextSize = 16;
    private int mPadding = 5;
    private int mTextColor = 0xff000000;
    private long mStillTime = 3000;
    /**
     * Starting at -1 makes the first switch show item 0. The index is incremented on each switch
     * and reset to -1 by setTextList.
     */
    private int mCurrentIndex = -1;
    /**
     * A second setFactory call would add more than the two children a ViewSwitcher accepts, so
     * this flag guards the call.
     */
    private boolean mFactorySet;
    private boolean mAutoScrolling;
    private OnItemClickListener mItemClickListener;

    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            // With an empty list the task keeps rescheduling without changing the text, so a list
            // set later starts showing on a later tick.
            if (!mTextList.isEmpty()) {
                mCurrentIndex++;
                // For example, with three items the index runs 0, 1, 2, 3 and shows items 0, 1, 2,
                // 0.
                setText(mTextList.get(mCurrentIndex % mTextList.size()));
            }
            mHandler.postDelayed(this, mStillTime);
        }
    };

    public AutoSwitchText(Context context) {
        this(context, null);
    }

    public AutoSwitchText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置文字样式，字号单位为 sp，内边距单位为 px。
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        mTextColor = textColor;
        // The fields are set before the factory is installed, so any children created here already
        // use the new style; the loop restyles children that already existed.
        ensureFactory();
        for (int i = 0; i < getChildCount(); i++) {
            applyStyle((TextView) getChildAt(i));
        }
    }

    /**
     * 设置滑入、滑出动画时长（毫秒）。
     */
    public void setAnimTime(long animDuration) {
        ensureFactory();
        // The incoming view moves from one own height below into place, and the outgoing view
        // moves from its place to one height above, which gives the upward slide.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 每条文字的停留时间（毫秒）。
     */
    public void setTextStillTime(long time) {
        mStillTime = time;
    }

    public void setTextList(List<? extends CharSequence> texts) {
        mTextList.clear();
        // The elements are copied into the view's own list, so later changes to the caller's list
        // have no effect; the reset index makes the next tick show item 0.
        mTextList.addAll(texts);
        mCurrentIndex = -1;
    }

    public void startAutoScroll() {
        ensureFactory();
        mAutoScrolling = true;
        // Removing the task first keeps a repeated start from running two chains of it, which
        // would switch twice as often.
        mHandler.removeCallbacks(mSwitchTask);
        // post shows the first item on the next main-loop turn instead of waiting the still time.
        mHandler.post(mSwitchTask);
    }

    public void stopAutoScroll() {
        mAutoScrolling = false;
        mHandler.removeCallbacks(mSwitchTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The task resumes only if scrolling was started and not stopped, because detaching
        // removes the task but leaves the flag set.
        if (mAutoScrolling) {
            mHandler.removeCallbacks(mSwitchTask);
            mHandler.post(mSwitchTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mSwitchTask);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    private void ensureFactory() {
        if (!mFactorySet) {
            mFactorySet = true;
            setFactory(this);
        }
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setMaxLines(1);
        applyStyle(textView);
        textView.setOnClickListener(v -> {
            // The index is -1 before the first switch and after setTextList, so clicks at those
            // times are ignored.
            if (mItemClickListener != null && !mTextList.isEmpty() && mCurrentIndex >= 0) {
                mItemClickListener.onItemClick(mCurrentIndex % mTextList.size());
            }
        });
        return textView;
    }

    private void applyStyle(TextView textView) {
        textView.setPadding(mPadding, mPadding, mPadding, mPadding);
        textView.setTextColor(mTextColor);
        // Size is applied in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
