package com.hikvision.park.common.compat.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * rv 通用 ViewHolder，在 BaseViewHolder 的基础上提供 createViewHolder 与 getConvertView
 */
public class ViewHolder extends BaseViewHolder {

    /**
     * BaseQuickAdapter 通过此构造方法创建实例
     */
    public ViewHolder(View itemView) {
        this(itemView.getContext(), itemView);
    }

    public ViewHolder(Context context, View itemView) {
        super(itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * 不可见时不占位（GONE）
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
