/*
 * Provides what the decoration needs for headers: a group id per position, a holder factory, and a
 * bind step that receives the position of the group's first visible item.
 */
package com.hikvision.common.widget.titlerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为 {@link StickyHeaderDecoration} 提供分组标题的适配器。
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * 该位置所属分组的 id，相邻且 id 相同的项共用一个标题；返回负数表示没有标题。
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
