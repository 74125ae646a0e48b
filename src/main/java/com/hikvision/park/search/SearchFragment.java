/*
 * Runs the search screen, which switches among three panels: the search history, live place
 * suggestions for typed text, and a city list with sticky letter headers and a letter index bar.
 * The presenter loads the data and calls back through the SearchView methods. searchMode records
 * which panel the user last asked for, and each show or refresh callback reveals its panel only
 * while the mode still matches, so late results do not cover the panel in use. Choosing an entry
 * hands it to the presenter, which either returns it to the caller or opens the parking result
 * screen.
 */
package com.hikvision.park.search;

import android.app.Activity;
import android.content.Context;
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

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.common.widget.MyTrackView;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.HeaderAndFooterWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.search.result.SearchParkingResultActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class SearchFragment extends BaseMvpFragment<SearchPresenter> implements SearchView {

    private RecyclerView historyRecyclerView;
    private RecyclerView suggestionRecyclerView;
    private RecyclerView cityRecyclerView;
    private FrameLayout cityListLayout;
    private TextView citySetTextView;
    private AdvancedEditText searchEditText;
    /**
     * The panel the user is on: 1 history, 2 suggestions, 3 city list, and 0 after the history was
     * cleared, which keeps the emptied history hidden until the text changes.
     */
    private int searchMode = 1;
    private String locateCity;
    private int businessType;

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        locateCity = (String) bundle.get("locate_city");
        // Both keys must be in the arguments, because a missing business_type would fail when the
        // null Integer is unboxed; SearchActivity always supplies both.
        businessType = (Integer) bundle.get("business_type");
        // An empty located city falls back to the string resource, so the presenter always has a
        // city for suggestion requests.
        if (TextUtils.isEmpty(locateCity)) {
            locateCity = getString(R.string.beijing);
        }
        presenter.setLocateCity(locateCity);
        presenter.setBusinessType(businessType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        historyRecyclerView = view.findViewById(R.id.search_history_recycler_view);
        suggestionRecyclerView = view.findViewById(R.id.suggestion_recycler_view);
        cityRecyclerView = view.findViewById(R.id.city_recycler_view);
        cityListLayout = view.findViewById(R.id.city_list_layout);
        MyTrackView trackView = view.findViewById(R.id.track_view);
        trackView.setTrackListener(new MyTrackView.OnTrackListener() {
            @Override
            public void getTrackLetter(String str) {
                // The adapter is set only once the city list has loaded; before that, taps on the
                // index bar do nothing.
                CityListStickyAdapter adapter = (CityListStickyAdapter) cityRecyclerView.getAdapter();
                if (adapter != null) {
                    int position = adapter.getPositionForLetter(str);
                    // -1 means no city starts with that letter, so the list stays where it is.
                    if (position >= 0) {
                        cityRecyclerView.scrollToPosition(position);
                    }
                }
            }
        });
        TextView locateCityTextView = view.findViewById(R.id.locate_city_tv);
        locateCityTextView.setText(getString(R.string.locate_city_format, locateCity));
        locateCityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 tells the presenter to go back to the located city instead of a list entry.
                onCitySelected(-1);
            }
        });
        citySetTextView = view.findViewById(R.id.city_set_tv);
        citySetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering city mode hides both search lists and the keyboard so the city list can
                // take the screen.
                searchMode = 3;
                cityListLayout.setVisibility(View.VISIBLE);
                suggestionRecyclerView.setVisibility(View.GONE);
                historyRecyclerView.setVisibility(View.GONE);
                KeyBoardUtils.closeKeyboard(searchEditText);
            }
        });
        TextView cancelTextView = view.findViewById(R.id.cancel_tv);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        searchEditText = view.findViewById(R.id.search_et);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityListLayout.setVisibility(View.GONE);
                // Tapping the box closes the city list and goes to suggestions when text is
                // present, or to history when it is empty, keeping searchMode in step.
                if (!(TextUtils.isEmpty(searchEditText.getText().toString()))) {
                    historyRecyclerView.setVisibility(View.GONE);
                    suggestionRecyclerView.setVisibility(View.VISIBLE);
                    searchMode = 2;
                } else {
                    suggestionRecyclerView.setVisibility(View.GONE);
                    historyRecyclerView.setVisibility(View.VISIBLE);
                    searchMode = 1;
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit makes this choice again; non-empty text also asks for fresh
                // suggestions, whose results arrive later through showSuggestionList or
                // refreshSuggestionList.
                if (TextUtils.isEmpty(s.toString())) {
                    suggestionRecyclerView.setVisibility(View.GONE);
                    historyRecyclerView.setVisibility(View.VISIBLE);
                    searchMode = 1;
                } else {
                    suggestionRecyclerView.setVisibility(View.VISIBLE);
                    historyRecyclerView.setVisibility(View.GONE);
                    searchMode = 2;
                    presenter.requestSuggestions(s.toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
        // Both loads return early once their data is in the presenter, so later resumes neither
        // fetch again nor rebuild the lists.
        presenter.loadCities();
        presenter.loadSearchHistory();
    }

    @Override
    public void showHistoryList(@NonNull List<DestinationInfo> list) {
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Shown again after the history is cleared and refilled; the divider is added only once.
        if (historyRecyclerView.getItemDecorationCount() == 0) {
            historyRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.navigation_divider_line_color)));
        }
        // Rows show name and address; a tap passes type 0 and the row position so the presenter
        // picks from its history list.
        CommonAdapter adapter = new CommonAdapter<DestinationInfo>(getActivity(),
                R.layout.search_history_suggestion_list_item_layout, list) {
            @Override
            protected void bindItem(ViewHolder holder, DestinationInfo o, int position) {
                holder.setText(R.id.dest_name, o.getDestName());
                holder.setText(R.id.address, o.getAddress());
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                presenter.onSearchItemClick(0, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer holds the delete button, and the wrapper appends it after the last history
        // row.
        View footView = mInflater.inflate(R.layout.search_history_list_footer, null);
        footView.findViewById(R.id.delete_tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(getString(R.string.confirm_delete_search_history_or_not));
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        // Mode 0 makes the following refreshHistoryList hide the now empty list
                        // instead of showing it.
                        if (isConfirm) {
                            searchMode = 0;
                            presenter.clearSearchHistory();
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), null);
            }
        });
        HeaderAndFooterWrapper footerWrapper = new HeaderAndFooterWrapper<>(adapter);
        footerWrapper.setFooter(footView);
        historyRecyclerView.setAdapter(footerWrapper);
        // History is revealed only when it has entries and the user is still on the history panel;
        // otherwise it stays hidden.
        if (list.size() > 0 && searchMode == 1) {
            suggestionRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            historyRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSuggestionList(@NonNull List<DestinationInfo> list) {
        // The presenter calls this only for its first non-empty result and sends later results
        // through refreshSuggestionList, so the adapter and divider are set up once per presenter.
        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestionRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.navigation_divider_line_color)));
        final CommonAdapter<DestinationInfo> adapter = new CommonAdapter<DestinationInfo>(getActivity(),
                R.layout.search_history_suggestion_list_item_layout, list) {
            @Override
            protected void bindItem(ViewHolder holder, DestinationInfo o, int position) {
                holder.setText(R.id.dest_name, o.getDestName());
                holder.setText(R.id.address, o.getAddress());
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Type 1 selects from the presenter's suggestion list.
                presenter.onSearchItemClick(1, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        suggestionRecyclerView.setAdapter(adapter);
        // Shown only while the user is still in suggestion mode, so a late result does not cover
        // the history or the city list.
        if (list.size() > 0 && searchMode == 2) {
            historyRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            suggestionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            suggestionRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSuggestionList() {
        // Uses the adapter set by showSuggestionList, which the presenter always calls before its
        // first refresh; the presenter refills its list in place before calling this.
        suggestionRecyclerView.getAdapter().notifyDataSetChanged();
        if (searchMode == 2) {
            suggestionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            suggestionRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void returnResult(DestinationInfo info) {
        Intent intent = new Intent();
        // The caller receives the chosen destination under this key with RESULT_OK, and the search
        // screen closes.
        intent.putExtra("search_element", info);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void openParkingResult(DestinationInfo destinationInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("location_search", destinationInfo);
        bundle.putString("locate_city", locateCity);
        bundle.putInt("business_type", businessType);
        // Destination, city and business type travel together in one bundle extra; this screen
        // finishes so going back skips it.
        intent.putExtra("bundle", bundle);
        intent.setClass(getActivity(), SearchParkingResultActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showLocateCity(String cityName) {
        citySetTextView.setText(cityName);
    }

    @Override
    public void showCityList(@NonNull List<CityListItem> list) {
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 最后一个参数为数据绑定变量ID
        final CityListStickyAdapter adapter = new CityListStickyAdapter(list,
                R.layout.search_city_list_item_layout,
                R.layout.search_city_list_header_city_first_letter, 5);
        // The sticky decoration added next reads header ids and header views from this adapter, so
        // rows that share a first letter are grouped under one pinned header.
        cityRecyclerView.setAdapter(adapter);
        // 粘贴头部效果
        cityRecyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        // 点击事件
        adapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewDataBinding binding, int position) {
                // The row position matches the presenter's city list, because the items were built
                // from it in the same order.
                onCitySelected(position);
            }

            @Override
            public void onLongItemClick(ViewDataBinding binding, int position) {

            }
        });
        // The city list becomes visible only if the user opened it before the cities arrived.
        if (list.size() > 0 && searchMode == 3) {
            historyRecyclerView.setVisibility(View.GONE);
            suggestionRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.VISIBLE);
        } else {
            cityListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshHistoryList() {
        // The adapter exists here, because the delete button that leads to this call sits in the
        // footer added by showHistoryList.
        historyRecyclerView.getAdapter().notifyDataSetChanged();
        if (searchMode == 1) {
            historyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            historyRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * After a city is chosen the list closes and the screen returns to history or, when text is
     * present, to suggestions. Suggestions are requested again so that they come from the newly
     * selected city.
     */
    private void onCitySelected(int position) {
        presenter.selectCity(position);
        cityListLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            historyRecyclerView.setVisibility(View.VISIBLE);
            searchMode = 1;
        } else {
            suggestionRecyclerView.setVisibility(View.VISIBLE);
            searchMode = 2;
            presenter.requestSuggestions(searchEditText.getText().toString());
        }
    }
}
