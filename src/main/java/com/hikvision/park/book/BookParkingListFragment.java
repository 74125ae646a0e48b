/*
 * Lists bookable parkings in two groups, the user's booked parkings and nearby ones, and opens the
 * booking order page for a tapped row or the search page from the menu. BookParkingListPresenter
 * locates the user and calls showParkingList with entries whose sourceType is 1 for booked and 3
 * for nearby. The adapter draws headers, dividers and distances from those values.
 */
package com.hikvision.park.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class BookParkingListFragment extends BaseMvpFragment<BookParkingListPresenter> implements BookParkingListView {

    /**
     * Found in onCreateView; showParkingList installs a new adapter on it each time the presenter
     * delivers a list.
     */
    private RecyclerView recyclerView;

    @Override
    public BookParkingListPresenter createPresenter() {
        return new BookParkingListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Loading is not driven from here; the presenter starts locating and loading when its view
        // is attached.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.book_berth));
    }

    @Override
    public void showParkingList(final List<ParkingInfo> parkingList) {
        CommonAdapter adapter = new CommonAdapter<ParkingInfo>(getActivity(), R.layout.book_parking_list_item_layout, parkingList) {

            @Override
            protected void bindItem(ViewHolder holder, ParkingInfo info, int position) {
                holder.setText(R.id.parking_name_tv, info.getParkingName());

                Integer leftNum = info.getLeftBookSpaceNum();
                // The count line is only set when the server supplies a value.
                if (leftNum != null)
                    holder.setText(R.id.can_book_berth_number, getString(R.string.can_book_berth_num, info.getLeftBookSpaceNum()));
                // A null or empty address is shown as a single space rather than as empty text.
                holder.setText(R.id.parking_address_tv, TextUtils.isEmpty(info.getParkingAddr()) ? " " : info.getParkingAddr());
                // Only nearby entries (sourceType 3) show a distance, formatted by
                // DistanceConverter.m2km.
                if (info.getSourceType() == 3) {
                    holder.setVisible(R.id.distance_tv, true);
                    holder.setText(R.id.distance_tv, DistanceConverter.m2km(getResources(), info.getDistance()));
                } else {
                    holder.setVisible(R.id.distance_tv, false);
                }
                // A header starts each run of equal sourceType: for types [1, 1, 3, 3], headers
                // appear at positions 0 and 2. The header reads booked parking for type 1 and
                // nearby bookable parking otherwise.
                if (position == 0
                    || parkingList.get(position - 1).getSourceType().intValue() != info.getSourceType().intValue()) {
                    holder.setText(R.id.title_tv, getString(
                            info.getSourceType() == 1 ? R.string.booked_parking : R.string.nearby_book_parking));
                    holder.setVisible(R.id.title_tv, true);
                } else {
                    holder.setVisible(R.id.title_tv, false);
                }
                // A divider appears only between two rows of the same group: for [1, 1, 3, 3],
                // positions 0 and 2 show it. Position 1 comes before a group change and position 3
                // is last, so neither does.
                holder.setVisible(R.id.divider_line_view, position < parkingList.size() - 1
                        && parkingList.get(position).getSourceType().intValue() == parkingList.get(position + 1).getSourceType().intValue());
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Records the booking action before opening the order page for the tapped parking.
                AnalyticsHelper.recordChildEvent(getActivity(), "book_book_action", "首页车位预订（搜索）\uf99c表入口");
                navigateToBookOrder(parkingList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Wrapped so that the empty_view_for_bookable_parking_list layout is set as the list's
        // empty view.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_bookable_parking_list);
        recyclerView.setAdapter(emptyWrapper);
    }

    /**
     * 预约订单
     */
    private void navigateToBookOrder(ParkingInfo info) {
        Intent intent = new Intent(getActivity(), BookOrderCreateActivity.class);
        Bundle args = new Bundle();
        args.putLong("park_id", info.getParkId());
        args.putString("park_name", info.getParkingName());
        args.putString("park_addr", info.getParkingAddr());
        // Park id, name and address travel inside a nested Bundle under the bundle extra, not as
        // flat extras, so the order page must read them from there.
        intent.putExtra("bundle", args);
        startActivity(intent);
    }

    @Override
    public void navigateToSearch(String city) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("locate_city", city);
        // Uses the same business type value 2 that the presenter passes to
        // ParkingQueryBuilder.buildFilterQuery for the nearby query.
        intent.putExtra("business_type", 2);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_book_parking, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.parking_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0,
                getResources().getColor(R.color.navigation_divider_line_color)));

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu, leaving only the inflated search item.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                AnalyticsHelper.recordEvent(getActivity(), "home_book_search");
                // The presenter answers by calling navigateToSearch with its located city, which
                // stays null while no location has been found.
                presenter.openSearchPage();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
