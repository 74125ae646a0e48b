/*
 * Lets the user search parking lots by keyword within a city and opens berth selection for a
 * tapped result. Each text change goes to SearchParkingPresenter.searchParking, which debounces it
 * and later calls showSearchResult, or calls hideParkingList for empty text. The search city
 * starts as the argument, session or default city. Tapping the city label opens a letter-indexed
 * city list loaded in onResume. Picking a city, or tapping the located-city label, updates the
 * presenter and reruns the current search, and mode tracks whether the city list should be
 * visible.
 */
package com.hikvision.park.parkingregist.locate.searchparking;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.common.widget.MyTrackView;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.parkingregist.locate.chooseberth.ChooseBerthActivity;
import com.hikvision.park.search.CityListItem;
import com.hikvision.park.search.CityListStickyAdapter;
import com.hikvision.park.taiyuan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchParkingFragment extends BaseMvpFragment<SearchParkingPresenter>
        implements SearchParkingView {

    /** 搜索栏编辑框 */
    private AdvancedEditText searchEditText;
    /** 停车场列表 */
    private RecyclerView parkingListView;
    /** 城市列表 */
    private RecyclerView cityListView;
    /**
     * Result of the fallback chain in onCreate. It is also shown in the located-city label, which
     * switches the selection back to it.
     */
    private String locateCity;
    private FrameLayout cityListLayout;
    // 0: initial, 2: city chosen, 3: choosing city
    private int mode = 0;

    /**
     * The adapter is built on this same instance, so showSearchResult clears and refills it in
     * place and then notifies the adapter.
     */
    private List<ParkingInfo> parkingList = new ArrayList<>();
    /**
     * Shows the currently selected city; tapping it opens the city list.
     */
    private TextView citySetView;

    @Override
    public SearchParkingPresenter createPresenter() {
        return new SearchParkingPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void hideParkingList() {
        parkingListView.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResult(final List<ParkingInfo> parkingList, String keyword) {
        if (!TextUtils.equals(searchEditText.getText().toString().trim(), keyword)) {
            return;
        }
        if (parkingListView.getVisibility() == View.GONE) {
            parkingListView.setVisibility(View.VISIBLE);
        }
        this.parkingList.clear();
        this.parkingList.addAll(parkingList);
        parkingListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLocateCity(String city) {
        citySetView.setText(city);
    }

    @Override
    public void showCityList(@NonNull List<CityListItem> cityList) {
        // Builds the sticky-header city adapter. The list is revealed only when cities exist and
        // mode is 3 (choosing), so a list that loads in the background stays hidden.
        cityListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CityListStickyAdapter citylistAdapter = new CityListStickyAdapter(
                cityList,
                R.layout.search_city_list_item_layout,
                R.layout.search_city_list_header_city_first_letter,
                5);
        cityListView.setAdapter(citylistAdapter);
        cityListView.addItemDecoration(new StickyHeaderDecoration(citylistAdapter));
        citylistAdapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewDataBinding binding, int position) {
                selectCity(position);
            }

            @Override
            public void onLongItemClick(ViewDataBinding binding, int position) {

            }
        });

        if (cityList.size() > 0 && mode == 3) {
            parkingListView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.VISIBLE);
        } else {
            cityListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A position of -1 means the located city; any other value is an index into the city list.
     * mode returns to 2, and a non-empty search box is searched again so the results match the new
     * city.
     */
    private void selectCity(int position) {
        presenter.selectCity(position);
        cityListLayout.setVisibility(View.GONE);
        mode = 2;
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            presenter.searchParking(searchEditText.getText().toString(), "0,1");
        }
    }

    /**
     * Picks the search city: the "locate_city" argument, else the city stored in UserSession, else
     * the beijing string resource. For example, an empty bundle with no stored city gives the
     * default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locateCity = getArguments().getString("locate_city");
        if (TextUtils.isEmpty(locateCity)) {
            locateCity = UserSession.getInstance(getActivity()).getLocateCity();
            if (TextUtils.isEmpty(locateCity)) {
                locateCity = getString(R.string.beijing);
            }
        }
        presenter.setLocatedCity(locateCity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_parking, container, false);

        // 初始化搜索结果列表
        parkingListView = (RecyclerView) view.findViewById(R.id.search_parking_recycler_view);
        parkingListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        parkingListView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0,
                2,
                getResources().getColor(R.color.navigation_divider_line_color)));
        // Rows show only the parking name. Tapping one starts ChooseBerthActivity with the
        // ParkingInfo under "parking_info" and leaves this screen open underneath.
        CommonAdapter<ParkingInfo> parkingListAdapter = new CommonAdapter<ParkingInfo>(
                getActivity(),
                R.layout.search_parking_list_item_layout,
                parkingList) {
            @Override
            protected void bindItem(ViewHolder holder, ParkingInfo data, int position) {
                ComposeTextView composeTextView = (ComposeTextView) holder.getView(R.id.parking_name_tv);
                composeTextView.setMText(data.getParkingName());
            }
        };
        parkingListAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int pos) {
                Intent intent = new Intent(getActivity(), ChooseBerthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parking_info", (Serializable) parkingList.get(pos));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });
        parkingListView.setAdapter(parkingListAdapter);

        cityListView = (RecyclerView) view.findViewById(R.id.city_recycler_view);
        cityListLayout = (FrameLayout) view.findViewById(R.id.city_list_layout);
        MyTrackView trackView = (MyTrackView) view.findViewById(R.id.track_view);
        // Dragging over the letter bar scrolls the city list to the first entry for that letter.
        // There is no adapter before the city list loads, and a negative position means no city
        // has that letter.
        trackView.setTrackListener(new MyTrackView.OnTrackListener() {
            @Override
            public void getTrackLetter(String letter) {
                CityListStickyAdapter adapter = (CityListStickyAdapter) cityListView.getAdapter();
                if (adapter == null) return;
                int position = adapter.getPositionForLetter(letter);
                if (position >= 0) {
                    cityListView.scrollToPosition(position);
                }
            }
        });


        TextView locateCityTextView = (TextView) view.findViewById(R.id.locate_city_tv);
        // The label shows the city chosen by the fallback chain, and tapping it calls
        // selectCity(-1) to switch back to that city.
        locateCityTextView.setText(getString(R.string.locate_city_format, locateCity));
        locateCityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity(-1);
            }
        });
        citySetView = ((TextView) view.findViewById(R.id.city_set_tv));
        citySetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 3 shows the city list in place of the results, and showCityList checks this
                // mode when data arrives.
                mode = 3;
                cityListLayout.setVisibility(View.VISIBLE);
                parkingListView.setVisibility(View.GONE);
            }
        });

        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole search screen rather than just clearing the text.
                getActivity().finish();
            }
        });

        searchEditText = (AdvancedEditText) view.findViewById(R.id.search_et);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is sent, including the empty text after clearing, which the presenter
                // turns into hideParkingList. "0,1" is passed as the types filter.
                presenter.searchParking(s.toString(), "0,1");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadCityList is called on every resume; the presenter skips the request once its city
        // list is filled.
        initActionBar();
        presenter.loadCityList();
    }

}
