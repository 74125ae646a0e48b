/*
 * Adds to the BaseQuickAdapter holder a factory that inflates and wraps an item layout, plus
 * chainable setters. Each setter looks up a view by id through getView, changes one property on
 * it, and returns this so that calls can be chained.
 */
package com.hikvision.park.common.compat.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * rv 通用 ViewHolder，在 BaseViewHolder 的基础上提供 createViewHolder 与 getConvertView
 */
public class ViewHolder extends BaseViewHolder {

    /**
     * BaseQuickAdapter 通过此构造方法创建实例
     */
    public ViewHolder(View itemView) {
        // Takes the context from the item view itself, so BaseQuickAdapter can create holders from
        // a view alone.
        this(itemView.getContext(), itemView);
    }

    public ViewHolder(Context context, View itemView) {
        super(itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent supplies layout params but does not receive the
        // view; RecyclerView attaches it later.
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

    public ViewHolder setTextColor(int viewId, int textColor) {
        // getView's generic result is cast here, so an id whose view is not a TextView throws
        // ClassCastException.
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox, or this cast throws
        // ClassCastException.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
