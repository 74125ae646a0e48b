/*
 * Delegating adapter that forwards its overridden RecyclerView callbacks to the wrapped
 * CommonAdapter and adds header and footer setup. Both setup calls first ask the base library to
 * show headers and footers together with the empty view, so they stay visible when the list has no
 * data.
 */
package com.hikvision.park.common.compat.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;

public class HeaderAndFooterWrapper<T> extends CommonAdapter<T> {
    private CommonAdapter<T> adapter;

    public HeaderAndFooterWrapper(CommonAdapter adapter) {
        super(0);
        this.adapter = adapter.asCommonAdapter();
    }

    public void setFooter(View view) {
        adapter.setHeaderFooterEmpty(true, true);
        adapter.setFooterView(view);
        // Gives the empty view full width but only its content's height, since the footer is now
        // drawn alongside it.
        if (adapter.getEmptyView() != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adapter.getEmptyView().setLayoutParams(layoutParams);
        }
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
    public int addHeaderView(View view) {
        adapter.setHeaderFooterEmpty(true, true);
        return adapter.setHeaderView(view);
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
}
