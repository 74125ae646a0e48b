/*
 * Feeds a RecyclerView with city rows and supplies the sticky letter headers that a header
 * decoration draws. Rows and headers are both inflated through data binding. Both are bound by
 * setting one binding variable to the CityListItem at that position, so a header shows the fields
 * of the first row in its group. Rows with equal header ids share one header, and
 * getPositionForLetter lets an index bar jump to the first city for a letter.
 */
package com.hikvision.park.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewHolder;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderAdapter;

import java.util.List;

public class CityListStickyAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
        implements StickyHeaderAdapter<RecyclerViewHolder> {

    /**
     * Row data in display order; every position passed to the callbacks indexes this list, and a
     * null list is reported as zero rows.
     */
    private List<CityListItem> cities;
    private int itemLayoutId;             // item 布局
    private int headerLayoutId;             // header布局
    private int variableId;               // 变量ID（目前使用data binding框架）
    protected RecyclerViewAdapter.OnItemClickListener itemClickListener;

    public CityListStickyAdapter(List<CityListItem> cities, int itemLayoutId, int headerLayoutId,
                                 int variableId) {
        this.cities = cities;
        this.itemLayoutId = itemLayoutId;
        this.variableId = variableId;
        this.headerLayoutId = headerLayoutId;
    }

    /**
     * Linear scan that returns the first index whose first letter equals the argument, or -1 when
     * none matches; for example, with cities A, A, B the letter B gives 2.
     */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < cities.size(); i++) {
            if (TextUtils.equals(cities.get(i).firstLetter.get(), letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder viewholder, int position) {
        viewholder.getBinding().setVariable(variableId, cities.get(position));
        viewholder.getBinding().executePendingBindings();
    }

    @Override
    public long getHeaderId(int position) {
        // The id comes from the presenter; consecutive rows with equal ids are drawn under one
        // pinned header.
        return cities.get(position).headerId.get();
    }

    @Override
    public int getItemCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(variableId, cities.get(position));
        // Listeners are attached only if one was set before this row was bound. The position is
        // read at click time through getLayoutPosition, so it stays correct after rows shift.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取dataBinding
                    itemClickListener.onItemClick(holder.getBinding(), holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onLongItemClick(holder.getBinding(), holder.getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
        holder.getBinding().executePendingBindings();
    }

    @Override
    public RecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                headerLayoutId, parent, false);
        // DataBindingUtil.inflate returns null for a layout that is not a data-binding layout, so
        // the header layout must be one.
        if (binding == null) {
            throw new RuntimeException("Data binding inflate return null!");
        }
        RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
        // The holder keeps the binding so the bind methods can set the variable on it later.
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                itemLayoutId, parent, false);
        if (binding == null) {
            throw new RuntimeException("Data binding inflate return null!");
        }
        RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    public void setItemClickListener(RecyclerViewAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
