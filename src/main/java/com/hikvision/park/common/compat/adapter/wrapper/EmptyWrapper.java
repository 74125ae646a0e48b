/*
 * Delegating adapter that forwards each RecyclerView callback it overrides to the wrapped
 * CommonAdapter, adding only a way to set the empty view from a layout resource. The wrapper holds
 * no data of its own; asCommonAdapter returns the inner adapter so further wrappers or callers
 * reach the adapter that owns the list.
 */
package com.hikvision.park.common.compat.adapter.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;

public class EmptyWrapper<T> extends CommonAdapter<T> {
    private CommonAdapter<T> adapter;

    public EmptyWrapper(CommonAdapter adapter) {
        super(0);
        // asCommonAdapter unwraps nested wrappers, so wrapping a wrapper still stores the
        // innermost data adapter.
        this.adapter = adapter.asCommonAdapter();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    protected void bindItem(ViewHolder holder, T data, int position) {
        adapter.convert(holder, data);
    }

    @Override
    public CommonAdapter<T> asCommonAdapter() {
        return adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void setEmptyView(@LayoutRes int layoutResId) {
        // An adapter built with the layout-only constructor has no context, so the call does
        // nothing rather than inflate.
        if (adapter.getContext() == null) {
            return;
        }
        // Inflating with a null root drops the layout root's own layout params.
        View emptyView = LayoutInflater.from(adapter.getContext()).inflate(layoutResId, null, false);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyView(View emptyView) {
        adapter.setEmptyView(emptyView);
    }
}
