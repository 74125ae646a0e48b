/*
 * ViewHolder that also carries its row's data binding; RecyclerViewAdapter sets the binding right
 * after creating the holder and reads it on every bind.
 */
package com.hikvision.common.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 持有 data binding 对象的 RecyclerView ViewHolder。
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Stays null until setBinding is called.
     */
    private ViewDataBinding mBinding;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public ViewDataBinding getBinding() {
        return mBinding;
    }

    public void setBinding(ViewDataBinding binding) {
        mBinding = binding;
    }
}
