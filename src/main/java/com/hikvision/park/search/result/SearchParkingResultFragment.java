/*
 * Shows the parking lots near a searched destination and sends taps on them to different screens
 * depending on the business type. onCreate reads the destination, city and business type from the
 * arguments and keeps them in fields. onCreateView builds the search bar and the list, and
 * onResume asks the presenter to load results. The presenter answers through showParkingList,
 * which builds a fresh adapter and click handler each time. Those read the same three fields, so
 * they must be set before the first resume.
 */
package com.hikvision.park.search.result;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.BagPlateLoader;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * 搜索结果界面
 */
public class SearchParkingResultFragment extends BaseMvpFragment<SearchParkingResultPresenter> implements SearchParkingResultView {

    /**
     * Comes from the "location_search" argument. It can still be null after the error path in
     * onCreate, so view code checks it before use.
     */
    private DestinationInfo searchElement;
    /**
     * Passed back to SearchActivity when the search bar is tapped. It is filled from the argument,
     * else from the session's located city, else from the beijing string resource.
     */
    private String locateCity;
    /**
     * Defaults to 0. The value 1 or 2 picks special handling in getEmptyTipRes, bindItem and
     * onItemClick, and every other value takes the generic parking-detail path.
     */
    private int businessType;

    /**
     * Assigned in onCreateView. showParkingList sets its adapter, so results can only be shown
     * once the view exists.
     */
    private RecyclerView recyclerView;

    /**
     * Picks the empty-list message from businessType. For example, 2 gives
     * no_bookable_parking_nearby, while 0 or any unknown value gives no_relative_parking_nearby.
     */
    private int getEmptyTipRes() {
        int emptyTipRes;
        if (businessType == 1) {
            emptyTipRes = R.string.no_bagable_parking_nearby;
        } else if (businessType == 2) {
            emptyTipRes = R.string.no_bookable_parking_nearby;
        } else {
            emptyTipRes = R.string.no_relative_parking_nearby;
        }
        return emptyTipRes;
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public SearchParkingResultPresenter createPresenter() {
        return new SearchParkingResultPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        searchElement = (DestinationInfo) bundle.getSerializable("location_search");
        // finish() only schedules closing; execution carries on, so onCreateView still runs with a
        // null searchElement and skips getDestName there.
        if (searchElement == null) {
            PLog.e("SearchElement is null");
            ToastUtils.showShortToast(getActivity(), R.string.location_search_error, false);
            getActivity().finish();
        }
        // bundle.get returns an Object, so the value is cast. A missing key gives null, which
        // falls into the empty check below.
        locateCity = (String) bundle.get("locate_city");
        // The fallback order is argument, then the session's located city, then the fixed beijing
        // resource. This means locateCity is never empty afterwards.
        if (TextUtils.isEmpty(locateCity)) {
            locateCity = UserSession.getInstance(getActivity()).getLocateCity();
            if (TextUtils.isEmpty(locateCity)) {
                locateCity = getString(R.string.beijing);
            }
        }
        businessType = bundle.getInt("business_type", 0);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        TextView searchInputHintTv = view.findViewById(R.id.search_input_hint_tv);
        if (searchElement != null) {
            searchInputHintTv.setText(searchElement.getDestName());
        }
        FrameLayout searchInputHintFl = view.findViewById(R.id.search_input_hint_fl);
        // Reopens SearchActivity with the same city and business type, then finishes this screen.
        // Backing out of the new search therefore does not return to stale results.
        searchInputHintFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("locate_city", locateCity);
                intent.putExtra("business_type", businessType);
                startActivity(intent);
                getActivity().finish();
            }
        });
        recyclerView = view.findViewById(R.id.parking_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0,
                getResources().getColor(R.color.navigation_divider_line_color)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
        presenter.loadParkingList(searchElement, businessType);
    }

    @Override
    public void showParkingList(final List<ParkingInfo> parkingList) {
        // parkingList is captured by both bindItem and the click listener, so every position
        // indexes the same list the adapter was built from.
        CommonAdapter commonAdapter = new CommonAdapter<ParkingInfo>(getActivity(),
                R.layout.search_parking_result_list_item_layout, parkingList) {
            @Override
            protected void bindItem(ViewHolder holder, ParkingInfo item, int position) {
                holder.setText(R.id.parking_name_tv, item.getParkingName());
                // Hides the row divider only on the last row. With 3 items, rows 0 and 1 show it
                // and row 2 hides it.
                if (position != parkingList.size() - 1) {
                    holder.setVisible(R.id.divider_line_view, true);
                } else {
                    holder.setVisible(R.id.divider_line_view, false);
                }
                // Distance is optional per item. When it is null the view is hidden rather than
                // left with text from a recycled row.
                if (item.getDistance() != null)  {
                    holder.setVisible(R.id.distance_tv, true);
                    holder.setText(R.id.distance_tv, DistanceConverter.m2km(getResources(), item.getDistance()));
                } else {
                    holder.setVisible(R.id.distance_tv, false);
                }
                holder.setText(R.id.parking_address_tv, item.getParkingAddr());
                // The bookable-space count shows only for businessType 2 with a non-null count.
                // Every other case explicitly hides the view, so recycled rows stay correct.
                if (businessType == 2 && item.getLeftBookSpaceNum() != null) {
                    holder.setText(R.id.can_book_berth_number, getString(R.string.can_book_berth_num,
                            item.getLeftBookSpaceNum()));
                    holder.setVisible(R.id.can_book_berth_number, true);
                } else {
                    holder.setVisible(R.id.can_book_berth_number, false);
                }
            }
        };
        commonAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                ParkingInfo item = parkingList.get(position);
                Long parkId = item.getParkId();
                // Type 1 hands the id, name, address and multiple-support flag to BagPlateLoader.
                // Type 2 records an analytics event and opens the booking screen. Anything else
                // opens the parking detail.
                if (businessType == 1) {
                    ParkingInfo parkingInfo = parkingList.get(position);
                    Bundle bundle = new Bundle();
                    // putLong takes a primitive, so getParkId is unboxed here and must not be
                    // null.
                    bundle.putLong("park_id", parkingInfo.getParkId());
                    bundle.putString("park_name", parkingInfo.getParkingName());
                    bundle.putString("park_addr", parkingInfo.getParkingAddr());
                    bundle.putBoolean("is_support_multiple", parkingInfo.isSupportMultiple());
                    new BagPlateLoader(getActivity(), bundle).start();
                } else if (businessType == 2) {
                    AnalyticsHelper.recordChildEvent(getActivity(), "book_book_action", "首页车位预订（搜索）"
                            + "\uf99c表入口");
                    openBookOrder(item);
                } else {
                    openParkingDetail(parkId);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The adapter is wrapped so an empty result shows the business-type tip view instead of a
        // blank list.
        EmptyWrapper emptyWrapper = new EmptyWrapper(commonAdapter);
        // Inflating against recyclerView without attaching gives the empty view the list's layout
        // params while leaving it to the wrapper to add.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, recyclerView, false);
        TextView emptyTipTv = emptyView.findViewById(R.id.empty_tip_tv);
        // The second argument of setCompoundDrawablesWithIntrinsicBounds is the top drawable, so
        // the icon sits above the tip text.
        emptyTipTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.list_empty_no_parking, 0, 0);
        emptyTipTv.setText(getEmptyTipRes());
        emptyWrapper.setEmptyView(emptyView);
        recyclerView.setAdapter(emptyWrapper);
    }

    /**
     * Passing a Long selects putExtra(String, Serializable), so the boxed id is stored as is, even
     * when it is null.
     */
    private void openParkingDetail(Long parkingId) {
        Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
        intent.putExtra("park_id", parkingId);
        startActivity(intent);
    }

    /**
     * The booking fields go into a nested Bundle under the extra key "bundle", unlike the flat
     * extra used for the detail screen.
     */
    private void openBookOrder(ParkingInfo parkingInfo) {
        Intent intent = new Intent(getActivity(), BookOrderCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("park_id", parkingInfo.getParkId());
        bundle.putString("park_name", parkingInfo.getParkingName());
        bundle.putString("park_addr", parkingInfo.getParkingAddr());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

}
