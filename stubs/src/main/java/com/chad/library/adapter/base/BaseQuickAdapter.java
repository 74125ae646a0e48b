/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseQuickAdapter (the served 3.x API differs): a
 * RecyclerView adapter over a data list with one header row and one footer row (each a vertical
 * LinearLayout holding the added views), an empty view shown instead of the data when the list is
 * empty, and a load-more row that asks its listener for more when it is bound (once for each data
 * size). Data rows use view type 0 and are bound through convert(); clicks on them go to the item
 * click listeners with the data position.
 */
package com.chad.library.adapter.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int FOOTER_VIEW = 0x333;
    public static final int EMPTY_VIEW = 0x555;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean headAndEmpty;
    private boolean footAndEmpty;
    private boolean loadMoreEnabled;
    private boolean loading;
    private int requestedAtSize = -1;
    private boolean animationEnabled;
    private int lastAnimatedPosition = -1;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(@NonNull K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void replaceData(Collection<? extends T> items) {
        if (items != data) {
            data.clear();
            data.addAll(items);
        }
        requestedAtSize = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /** Data rows fade in the first time each one is shown. */
    public void openLoadAnimation() {
        animationEnabled = true;
    }

    // ---------------------------------------------------------------- header, footer, empty view

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private static LinearLayout rowLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Adds a view to the header row; returns its index there. */
    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = rowLayout(header);
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return headerLayout.getChildCount() - 1;
    }

    /** Puts a view first in the header row, replacing the view there. */
    public int setHeaderView(View header) {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            return addHeaderView(header);
        }
        headerLayout.removeViewAt(0);
        headerLayout.addView(header, 0);
        return 0;
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = rowLayout(footer);
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return footerLayout.getChildCount() - 1;
    }

    public int setFooterView(View footer) {
        if (footerLayout == null || footerLayout.getChildCount() == 0) {
            return addFooterView(footer);
        }
        footerLayout.removeViewAt(0);
        footerLayout.addView(footer, 0);
        return 0;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** Inflates the empty view into the RecyclerView this adapter is attached to. */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("Attach the adapter to a RecyclerView first");
        }
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    public View getEmptyView() {
        return emptyLayout;
    }

    /** Whether the header and footer rows stay shown next to the empty view. */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headAndEmpty = isHeadAndEmpty;
        footAndEmpty = isFootAndEmpty;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    // ---------------------------------------------------------------- load more

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        loading = false;
    }

    /** The load that the listener was asked for is done; the load-more row can ask again. */
    public void loadMoreComplete() {
        loading = false;
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1 + (headAndEmpty ? getHeaderLayoutCount() : 0) + (footAndEmpty ? getFooterLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            boolean header = headAndEmpty && getHeaderLayoutCount() == 1;
            if (position == 0) {
                return header ? HEADER_VIEW : EMPTY_VIEW;
            }
            return position == 1 && header ? EMPTY_VIEW : FOOTER_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        } else if (index < data.size()) {
            return super.getItemViewType(position);
        }
        return index - data.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    private static boolean isFixedRow(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW
                || viewType == LOADING_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(emptyLayout));
            // The library's load-more row has loading, failed and ended states and can be tapped
            // to retry after a failure; this row only ever shows a spinner, and the stub has no
            // call that marks a load as failed or ended.
            case LOADING_VIEW:
                FrameLayout loadMoreView = new FrameLayout(parent.getContext());
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadMoreView.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
                return createBaseViewHolder(loadMoreView);
            default:
                final K holder = createBaseViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
                holder.itemView.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(this, v, position);
                    }
                });
                holder.itemView.setOnLongClickListener(v -> {
                    int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                    return itemLongClickListener != null && position >= 0
                            && itemLongClickListener.onItemLongClick(this, v, position);
                });
                return holder;
        }
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            // Asks once per data size, so a row that stays in view after a load that added nothing
            // does not ask again and again.
            if (!loading && loadMoreListener != null && loadMoreEnabled && requestedAtSize != data.size()) {
                loading = true;
                // requestedAtSize is cleared only by replaceData(); the library keeps no such
                // limit and asks again whenever the row is bound after loadMoreComplete().
                requestedAtSize = data.size();
                if (recyclerView != null) {
                    recyclerView.post(() -> loadMoreListener.onLoadMoreRequested());
                } else {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        } else if (!isFixedRow(viewType)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /**
     * The library also makes header, footer, empty and load-more rows span every column of a
     * StaggeredGridLayoutManager at this point; this stub does not, so under that manager those
     * rows take one column.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animationEnabled && !isFixedRow(holder.getItemViewType()) && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }

    /** Header, footer, empty and load-more rows take a whole row of a grid. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        recyclerView = view;
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // Replaces any SpanSizeLookup already set on the grid, and data rows always take one
            // column; the library lets a lookup passed to its own setSpanSizeLookup size data
            // rows.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedRow(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /** Makes a holder of this adapter's holder class (its second type argument), or a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Only a constructor that takes a single View is tried; the library also builds a
        // non-static inner holder class through its constructor that takes the enclosing adapter,
        // but here such a class ends in IllegalStateException.
        for (Class<?> type = getClass(); type != null && type != BaseQuickAdapter.class; type = type.getSuperclass()) {
            Type generic = type.getGenericSuperclass();
            if (generic instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) generic).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        try {
                            Constructor<?> constructor = ((Class<?>) argument).getDeclaredConstructor(View.class);
                            constructor.setAccessible(true);
                            return (K) constructor.newInstance(view);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("Cannot create " + argument, e);
                        }
                    }
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }
}
