/*
 * Adds top space above the first item of each header group in getItemOffsets, then paints headers
 * in onDrawOver so they appear above the items. getHeader creates, binds, measures and lays out
 * one header per id, then caches it; later calls return the cached holder without binding it
 * again. getHeaderTop keeps the topmost child's header at the top until the next group's header
 * pushes it upward.
 */
package com.hikvision.common.widget.titlerecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组悬停标题：在每组第一项上方留出标题位置并画出标题，列表顶部的标题停在顶端，
 * 直到被下一组的标题推出。标题视图按 header id 缓存。
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public static final long NO_HEADER_ID = -1L;

    /**
     * Nothing in this class clears the cache, so a header keeps whatever content it was bound with
     * first for its id.
     */
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();
    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter mAdapter;

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerHeight = 0;
        // Only a group's first item gets space, so each header takes room once, directly above its
        // group.
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstInGroup(position)) {
            // getHeader lays the header out at its measured size before returning it, so this
            // height is already set on first use.
            headerHeight = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, headerHeight, 0, 0);
    }

    private boolean isFirstInGroup(int position) {
        // Position 0 always starts a group; any other position starts one when its id differs from
        // the previous position's id.
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    private boolean hasHeader(int position) {
        return mAdapter.getHeaderId(position) != NO_HEADER_ID;
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(key);
        if (holder != null) {
            return holder;
        }
        holder = mAdapter.onCreateHeaderViewHolder(parent);
        View header = holder.itemView;
        mAdapter.onBindHeaderViewHolder(holder, position);
        // The width is forced to the list's width; the UNSPECIFIED height lets the header take its
        // natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // getChildMeasureSpec subtracts the list's padding and applies the header's layout params,
        // using match-width and wrap-height when it has none.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
        header.measure(childWidth, childHeight);
        // Layout at the origin gives the view its size; onDrawOver places it by translating the
        // canvas.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        mHeaderCache.put(key, holder);
        return holder;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Each header is drawn once per run of visible children sharing an id, at the first child
        // of that run.
        long previousHeaderId = NO_HEADER_ID;
        for (int layoutPos = 0; layoutPos < parent.getChildCount(); layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);
            if (adapterPos == RecyclerView.NO_POSITION || !hasHeader(adapterPos)) {
                continue;
            }
            long headerId = mAdapter.getHeaderId(adapterPos);
            if (headerId != previousHeaderId) {
                previousHeaderId = headerId;
                View header = getHeader(parent, adapterPos).itemView;
                c.save();
                c.translate(child.getLeft(), getHeaderTop(parent, child, header, adapterPos, layoutPos));
                header.draw(c);
                c.restore();
            }
        }
    }

    /**
     * 标题位于所属项上方；第一个可见项的标题停在顶端，下一组标题靠近时被向上推出。
     */
    private int getHeaderTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        int headerHeight = header.getHeight();
        // By default the header sits directly above its child.
        int top = (int) child.getY() - headerHeight;
        // Only the first child in layout order can stick at the top.
        if (layoutPos != 0) {
            return top;
        }
        long currentId = mAdapter.getHeaderId(adapterPos);
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPos = parent.getChildAdapterPosition(next);
            if (nextPos != RecyclerView.NO_POSITION && mAdapter.getHeaderId(nextPos) != currentId) {
                // Example: both headers are 40 px and the next group's child is at y 60, so offset
                // = 60 - 80 = -20. The sticky header is drawn 20 px above the top, with its bottom
                // touching the next header.
                int offset = (int) next.getY() - (headerHeight + getHeader(parent, nextPos).itemView.getHeight());
                if (offset < 0) {
                    return offset;
                }
                break;
            }
        }
        // With no push, the top is clamped to 0 so the header stays visible while its child
        // scrolls off; a child lower than the header's height keeps its header directly above it.
        return Math.max(0, top);
    }
}
