/*
 * Row holder for ListView and GridView adapters. The holder is stored in its inflated view's tag
 * so that a recycled convertView gives back the same holder, and child views are looked up once
 * and then served from a cache keyed by id.
 */
package com.hikvision.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView/GridView 通用 ViewHolder，缓存 convertView 中查找过的子控件。
 */
public class ViewHolder {
    /**
     * Keyed by view id; each holder has its own cache because each holds its own inflated row.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // Inflating with attachToRoot false uses parent only for layout params, as ListView
        // requires.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the view comes back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时新建，否则复用其 tag 中保存的 ViewHolder。
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                 int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The cast assumes convertView was made by this class; a view with any other tag would
        // fail here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A reused holder now shows another row, so its position must be updated.
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id caches null, so findViewById runs again on every later call for that id.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so the caller's type T must match the real view type.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }
}
