/*
 * Item decoration that reserves a gap after each child and paints a line into it. getItemOffsets
 * makes the room, and onDraw fills the same gap, so both must use the same orientation test and
 * thickness. With VERTICAL, the gap goes to the right of each item; with any other value, it goes
 * below.
 */
package com.hikvision.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线。orientation 为 LinearLayoutManager.HORIZONTAL 时在每项下方画横线（用于纵向列表），
 * 为 VERTICAL 时在每项右侧画竖线（用于横向列表）。dividerHeight 不大于 0 时取 1px，颜色为 0 时只留透明间隔。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOrientation;
    private final int mDividerHeight;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        // A non-positive height becomes 1, so 0 gives a 1px divider.
        mDividerHeight = dividerHeight > 0 ? dividerHeight : 1;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the right side is offset; for other orientations the line below offsets only
            // the bottom.
            outRect.set(0, 0, mDividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A color of exactly 0 skips painting, but the gap from getItemOffsets is still reserved.
        if (mPaint.getColor() == 0) {
            return;
        }
        // Only children currently attached to the RecyclerView are drawn.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's right edge plus its margin and spans the
                // parent's height minus its vertical padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight,
                        parent.getMeasuredHeight() - parent.getPaddingBottom(), mPaint);
            } else {
                // The line starts just below the child's bottom edge plus its margin and spans the
                // parent's width minus its horizontal padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top,
                        parent.getMeasuredWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            }
        }
    }
}
