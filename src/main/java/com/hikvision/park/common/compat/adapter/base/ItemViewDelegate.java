package com.hikvision.park.common.compat.adapter.base;

/**
 * 多种类型支持扩展
 *
 * @param <T>
 */
public interface ItemViewDelegate<T> {
    /**
     * type 是否匹配
     *
     * @param item
     * @param position
     * @return
     */
    boolean isForViewType(T item, int position);

    /**
     * 数据绑定
     *
     * @param holder
     * @param t
     * @param position
     */
    void convert(ViewHolder holder, T t, int position);

    /**
     * layout 布局
     *
     * @return
     */
    int getItemViewLayoutId();

}
