/*
 * Multi-type adapter that picks a layout and a binder per item through an ItemViewDelegateManager.
 * getItemViewType asks the delegates for a type, onCreateViewHolder inflates that delegate's
 * layout and attaches click handlers, and bindItem hands the item back to the manager, which binds
 * it with the matching delegate. Types and layouts come from whatever delegates are registered at
 * the moment each call runs.
 */
package com.hikvision.park.common.compat.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hikvision.park.common.compat.adapter.base.ItemViewDelegate;
import com.hikvision.park.common.compat.adapter.base.ItemViewDelegateManager;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;

import java.util.List;

/**
 * rv 通用adapter
 *
 */
public class MultiItemTypeAdapter<T> extends CommonAdapter<T> {
    // ---------------------------------------------- Attr
    /**
     * 上下文
     */
    private Context context3;
    /**
     * delegate container
     */
    private ItemViewDelegateManager<T> delegateManager;

    /**
     * 点击监听
     */
    private ItemClickListener itemClickListener;

    /**
     * Layout id 0 goes to the base class; rows whose delegate is missing or reports layout 0 fall
     * back to the base class's own view creation.
     */
    public MultiItemTypeAdapter(Context context, List<T> data) {
        super(context, 0, data);
        this.context3 = context;
        delegateManager = new ItemViewDelegateManager<T>();
    }

    /**
     * Holders created here get these handlers instead of the base click routing;
     * setItemClickListener below only stores the listener, and the lambdas read the field at click
     * time, so a listener set later still works. The reported position is the raw adapter
     * position, headers included.
     */
    private void bindClickListeners(final ViewGroup parent, final ViewHolder holder, int viewType) {
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                int position = holder.getAdapterPosition();
                itemClickListener.onItemClick(v, holder, position);
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                int position = holder.getAdapterPosition();
                return itemClickListener.onItemLongClick(v, holder, position);
            }
            return false;
        });

    }

    /**
     * 添加拓展
     *
     * @param viewType
     * @param delegate
     * @return
     */
    public MultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        delegateManager.addDelegate(viewType, delegate);
        return this;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    @Override
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void convert(@NonNull ViewHolder holder, T data) {
        bindItem(holder, data, holder.getAdapterPosition() -
                getHeaderLayoutCount());
    }

    @Override
    protected void bindItem(ViewHolder holder,T data, int position) {
        delegateManager.convert(holder, data, position);
    }

    @Override
    public CommonAdapter<T> asCommonAdapter() {
        return this;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A nonzero base type marks one of the base class's special rows, so it is returned
        // unchanged; only type 0 rows are offered to the delegates.
        if (super.getItemViewType(position) != 0) {
            return super.getItemViewType(position);
        } else {
            int dataPosition = position - getHeaderLayoutCount();
            // An empty list or a position past the data keeps the base type instead of indexing
            // out of bounds.
            if (getData().size() == 0 || dataPosition >= getData().size()) {
                return super.getItemViewType(position);
            }
            // Delegates receive the data index here, the same index that bindItem passes.
            int viewType = delegateManager.getItemViewType(getItems().get(dataPosition), dataPosition);
            // -1 means no delegate matched, so the row keeps base type 0.
            return viewType == -1 ? super.getItemViewType(position) : viewType;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = delegateManager.getItemViewDelegate(viewType);
        if (delegate == null || delegate.getItemViewLayoutId() == 0) {
            return super.onCreateViewHolder(parent, viewType);
        }
        int layoutId = delegate.getItemViewLayoutId();
        ViewHolder holder = ViewHolder.createViewHolder(context3, parent, layoutId);
        bindClickListeners(parent, holder, viewType);
        return holder;
    }

}
