package com.hikvision.park.common.compat.adapter.base;

import androidx.collection.SparseArrayCompat;

/**
 * 多种类型 委托管理
 *
 * @param <T>
 */
public class ItemViewDelegateManager<T> {
    /**
     * delegates container
     */
    private SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    /**
     * 获取type值
     *
     * @param item     data
     * @param position 当前索引值
     * @return
     */
    public int getItemViewType(T item, int position) {
        /**
         * 以逆序的形式获取 viewType
         */
        for (int i = delegates.size() - 1; i >= 0; i--) {
            // The search runs from the highest key down, so a delegate with a larger viewType wins
            // when several match.
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // -1 means no delegate matched.
        return -1;
    }

    /**
     * delegate can do
     */
    public ItemViewDelegate getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    /**
     * 添加拓展
     *
     * @param viewType
     * @param delegate
     * @return
     */
    public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        // A viewType can only be registered once; registering it twice throws.
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException(
                    "An ItemViewDelegate is already registered for the viewType = "
                            + viewType
                            + ". Already registered ItemViewDelegate is "
                            + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
        return this;
    }

    /**
     * add item delegate
     *
     * @param delegate
     * @return
     */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current count, so the first three delegates get 0, 1, 2. If explicit
        // types already take that number, the next free number is used instead.
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    /**
     * holder内策略执行
     *
     * @param holder
     * @param item
     * @param position
     */
    public void convert(ViewHolder holder, T item, int position) {
        int size = delegates.size();
        // Binding searches from the highest key down, the same order as getItemViewType, so with
        // overlapping matches the chosen layout and binder agree.
        for (int i = size - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
    }
}
