/*
 * Abstract RecyclerView adapter built on BaseQuickAdapter that routes the library's convert
 * callback to bindItem with a header-adjusted position, and adapts the library's click callbacks
 * to a simpler ItemClickListener. Subclasses supply bindItem, and the wrappers call
 * asCommonAdapter to reach the adapter that actually holds the data.
 */
package com.hikvision.park.common.compat.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;

import java.util.List;

/**
 * rv 通用adapter
 */
public abstract class CommonAdapter<T>
        extends BaseQuickAdapter<T, ViewHolder> {
    /**
     * Only the three-argument constructor sets this; the layout-only constructor leaves it null,
     * which EmptyWrapper checks before inflating.
     */
    protected Context context;

    public CommonAdapter(Context context, int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        this.context = context;
    }


    public Context getContext() {
        return context;
    }

    /**
     * 绑定每项数据
     *
     * @param holder
     * @param item
     * @param position
     */
    protected abstract void bindItem(ViewHolder holder, T item, int position);

    /***
     * 设置item点击监听
     *
     * @param listener
     */
    public void setItemClickListener(ItemClickListener listener) {
        // The holder argument is always passed as null here, so listeners must rely on the view
        // and position; the long-click result is ignored and the event is always consumed.
        this.setOnItemClickListener((adapter, view, position)
                -> listener.onItemClick(view, null, position));
        this.setOnItemLongClickListener((adapter, view, position)->
        {
            listener.onItemLongClick(view, null, position);
            return true;
        });
    }

    @Override
    public void convert(@NonNull ViewHolder helper, T item) {
        // getAdapterPosition counts header rows, so subtracting the header count gives the data
        // index; for example, with one header, adapter position 3 binds data index 2.
        bindItem(helper, item, helper.getAdapterPosition() - getHeaderLayoutCount());
    }

    public CommonAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 获取数组
     *
     * @return
     */
    public List<T> getItems() {
        return getData();
    }

    /**
     * act as commonAdapter
     *
     * @return
     */
    public CommonAdapter<T> asCommonAdapter() {
        return this;
    }

    // ---------------------------------------------- ItemClick

    /**
     * item 事件
     */
    public interface ItemClickListener {
        /**
         * onClick
         *
         * @param v
         * @param holder
         * @param position
         */
        void onItemClick(View v, RecyclerView.ViewHolder holder, int position);

        /**
         * onLongClick
         *
         * @param v
         * @param holder
         * @param position
         * @return
         */
        boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position);
    }

}
