/*
 * Binds balance-history rows and their sticky month headers through data binding. Both the row and
 * header layouts receive the row's BargainItemViewModel under the same variable id, and the header
 * id for a position is that row's monthNumber. The adapter keeps a reference to the list passed
 * in, so changes the caller makes to that list show after a notify. There is only one item view
 * type.
 */
package com.hikvision.park.recharge.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewHolder;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderAdapter;

import java.util.List;

public class BargainListStickyAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
		implements StickyHeaderAdapter<RecyclerViewHolder> {
	private List<BargainItemViewModel> items;
	private int itemLayoutRes;
	private int headerLayoutRes;
	private int variableId;

	protected RecyclerViewAdapter.OnItemClickListener itemClickListener;

	public BargainListStickyAdapter(List<BargainItemViewModel> items, int itemLayoutRes
			, int headerLayoutRes, int variableId) {
		this.items = items;
		this.itemLayoutRes = itemLayoutRes;
		this.variableId = variableId;
		this.headerLayoutRes = headerLayoutRes;
	}

	@Override
	public long getHeaderId(int position) {
		// Returns the row's monthNumber widened to long, so all rows with one month number share
		// an id.
		return items.get(position).monthNumber.get();
	}

	@Override
	public RecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ViewDataBinding binding = DataBindingUtil.inflate(inflater, headerLayoutRes, parent, false);
		// Fails fast when the inflated layout yields no binding, since the holder needs one for
		// setVariable.
		if (binding == null) {
			throw new RuntimeException("Data binding inflate return null!");
		}
		RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
		holder.setBinding(binding);
		return holder;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
		holder.getBinding().setVariable(variableId, items.get(position));
		// Applies the variable immediately so the header is drawn with the current row's values.
		holder.getBinding().executePendingBindings();
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
		holder.getBinding().setVariable(variableId, items.get(position));
		// Listeners are attached only when itemClickListener is set; they read getLayoutPosition
		// at click time, so the reported position stays right after the list shifts.
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(holder.getBinding(), holder.getLayoutPosition());
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					itemClickListener.onLongItemClick(holder.getBinding(), holder.getLayoutPosition());
					return true;
				}
			});
		}
		// Binding runs now rather than on the next frame, so a recycled row does not briefly show
		// the previous row's values.
		holder.getBinding().executePendingBindings();
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ViewDataBinding binding = DataBindingUtil.inflate(inflater, itemLayoutRes, parent, false);
		if (binding == null) {
			throw new RuntimeException("Data binding inflate return null!");
		}
		RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
		holder.setBinding(binding);
		return holder;
	}


}
