/*
 * Shows the balance-history list. The presenter hands it the full list of row view models, and it
 * either shows an empty placeholder or builds a sticky-header adapter over that same list object.
 * The presenter appends later pages into the list the adapter already holds, so onDataChanged only
 * has to notify the adapter. Paging is driven by the scroll listener, which asks the presenter for
 * the next page.
 */
package com.hikvision.park.recharge.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class BargainListFragment extends BaseMvpFragment<BargainListPresenter>
		implements BargainListView {
	private RecyclerView recyclerView;
	private FrameLayout emptyView;

	@Override
	public BargainListPresenter createPresenter() {
		return new BargainListPresenter();
	}

	@Override
	public boolean needsRefresh() {
		return false;
	}

	@Override
	public void showBargains(List<BargainItemViewModel> items) {
		// An empty list shows the placeholder and installs no adapter.
		if (items.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			// 最后一个参数为数据绑定变量 id
			final BargainListStickyAdapter adapter = new BargainListStickyAdapter(
					items, R.layout.bargain_list_item_layout, R.layout.bargain_list_header, 8);
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
			// setOnScrollListener replaces any earlier listener rather than adding another.
			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				boolean scrolledDown = false;

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						// Loads more once scrolling stops with the last fully visible row within
						// five of the end after a downward scroll; for example, with 20 rows, last
						// fully visible position 15 meets 15 >= 20 - 5.
						if (manager.findLastCompletelyVisibleItemPosition() >= manager.getItemCount() - 5) {
							if (scrolledDown) {
								presenter.loadNextPage();
							}
						}
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// Only the latest onScrolled delta counts, so a final upward nudge before
					// stopping suppresses the load.
					scrolledDown = dy > 0;
				}
			});
		}
	}

	@Override
	public void onDataChanged() {
		// The adapter holds the presenter's own items list, so appended rows appear after this
		// notify without a new list being passed.
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onNoMoreData() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bargain_list, container, false);
		recyclerView = view.findViewById(R.id.bargain_list_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0,
				2, getResources().getColor(R.color.navigation_divider_line_color)));
		emptyView = view.findViewById(R.id.empty_view_fl);
		TextView emptyTv = emptyView.findViewById(R.id.empty_tip_tv);
		emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.list_empty_no_content, 0, 0);
		emptyTv.setText(R.string.no_bargain);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarTitle(getString(R.string.balance_detail));
	}
}
