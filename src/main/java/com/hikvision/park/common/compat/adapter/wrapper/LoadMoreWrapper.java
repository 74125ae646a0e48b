/*
 * Delegating adapter that turns on the base library's load-more support in the wrapped
 * CommonAdapter and forwards its overridden RecyclerView callbacks to it. setLoadMoreListener
 * bridges the library's load-more callback to a one-method listener, and setFooter adds a footer
 * while letting only headers, not the footer, show alongside the empty view.
 */
package com.hikvision.park.common.compat.adapter.wrapper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;

public class LoadMoreWrapper<T> extends CommonAdapter<T> {

    private CommonAdapter<T> adapter;

    public LoadMoreWrapper(CommonAdapter adapter) {
        super(0);
        this.adapter = adapter.asCommonAdapter();
        this.adapter.setEnableLoadMore(true);

    }

    public void setFooter(View view) {

        adapter.addFooterView(view);
        adapter.setHeaderFooterEmpty(true, false);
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
    protected void bindItem(ViewHolder holder, T item, int position) {
        // Rows of the library's loading type are hidden, so no load-more progress row is visible;
        // binding still proceeds for them.
        if (getItemViewType(position) == BaseQuickAdapter.LOADING_VIEW) {
            holder.itemView.setVisibility(View.GONE);
        }
        adapter.convert(holder, item);

    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        // loadMoreComplete runs right after the listener returns, so the library is told loading
        // has finished before any asynchronous work the listener starts could complete.
        adapter.setOnLoadMoreListener(() -> {
            Log.d(TAG, "setOnLoadMoreListener: ");
            listener.onLoadMoreRequested();
            adapter.loadMoreComplete();
        });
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


    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

}
