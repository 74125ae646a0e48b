/*
 * Generic RecyclerView adapter built on data binding. Each row inflates the same binding layout,
 * the item is set into one binding variable, and optional click and long-click callbacks receive
 * the row's binding and position.
 */
package com.hikvision.common.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 基于 data binding 的通用 RecyclerView 适配器：每项把数据绑定到布局中的同一个变量。
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * The list reference is kept as passed, so callers change it directly and must notify the
     * adapter themselves.
     */
    protected List<T> items;
    protected int itemLayoutId;             // item 布局
    protected int variableId;               // 变量ID（data binding）
    protected OnItemClickListener itemClickListener;

    public RecyclerViewAdapter(List<T> items, int itemLayoutId, int variableId) {
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.variableId = variableId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                itemLayoutId, parent, false);
        // A null binding means the layout produced no data binding, and no row can be bound
        // without one.
        if (binding == null) {
            throw new RuntimeException("Data binding inflate return null!");
        }
        RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
        // The binding must be attached here because onBindViewHolder reads it back through
        // getBinding.
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(variableId, items.get(position));
        // Listeners are attached only while a listener is registered, so one set later reaches
        // only rows bound after that.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v ->
                    itemClickListener.onItemClick(holder.getBinding(), holder.getLayoutPosition()));
            holder.itemView.setOnLongClickListener(v -> {
                itemClickListener.onLongItemClick(holder.getBinding(), holder.getLayoutPosition());
                // Returning true consumes the long press, so a normal click is not also delivered.
                return true;
            });
        }
        // Applies the new variable immediately instead of on the next frame, so a recycled row
        // does not briefly show its old item.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewDataBinding binding, int position);

        void onLongItemClick(ViewDataBinding binding, int position);
    }
}
