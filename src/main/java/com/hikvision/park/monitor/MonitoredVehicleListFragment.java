/*
 * Shows the monitored vehicles as a list with a search field and hands all loading and cancelling
 * to MonitoredVehiclePresenter. The presenter calls showVehicleList once with its list, then
 * changes that list and calls notifyDataChanged for searches, further pages and cancellations. The
 * first tap on the field starts search mode, each non-empty edit sends a search, and the cancel
 * text leaves search mode and reloads the full list. Row buttons read the row position from their
 * view tag and open either a reason dialog or a cancel confirmation that asks the presenter to
 * cancel that index.
 */
package com.hikvision.park.monitor;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.cloud.api.bean.MonitoredVehicleInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.DoubtExplainDialog;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * 管家车辆列表Fragment
 */
public class MonitoredVehicleListFragment extends
    BaseMvpFragment<MonitoredVehiclePresenter> implements MonitoredVehicleView {

    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.search_et)
    AdvancedEditText mSearchEt;
    @BindView(R.id.monitored_vehicle_list_rv)
    RecyclerView mMonitoredVehicleListRv;
    @BindView(R.id.search_layout)
    RelativeLayout mSearchLayout;

    /**
     * Footer of the load-more wrapper, kept so that showNoMore can change its text after the list
     * is built.
     */
    private View loadMoreView;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    // 是否进入搜索
    private boolean searchMode = false;

    public MonitoredVehicleListFragment() {
    }

    @Override
    public MonitoredVehiclePresenter createPresenter() {
        return new MonitoredVehiclePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitored_vehicle_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // 设置车辆列表的分隔线
        mMonitoredVehicleListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMonitoredVehicleListRv.addItemDecoration(new RecyclerViewDivider(getActivity(), 0,
            0, 0));
        // recyclerview滚动监听，收起键盘
        mMonitoredVehicleListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a touch drag closes the keyboard; the settling and idle states leave it
                // open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyBoardUtils.closeKeyboard(mSearchEt);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their listeners; the views must not be used again until
        // onCreateView binds a new view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored each time the screen comes back into
        // view.
        setToolbarTitle(getString(R.string.monitored_vehicle_manage));
    }

    @Override
    public void showVehicleList(final List<MonitoredVehicleInfo> vehicles) {
        // 定义车辆列表适配器
        CommonAdapter<MonitoredVehicleInfo> adapter =
            new CommonAdapter<MonitoredVehicleInfo>(getActivity(), R.layout.monitored_vehicle_list_item_layout,
                vehicles) {
                @Override
                protected void bindItem(ViewHolder holder, MonitoredVehicleInfo vehicle, int position) {
                    // A title appears at position 0 unless that vehicle's parkState is 2, and at
                    // every later position whose parkState differs from the previous row. For
                    // example, states 1,1,3 give titles at positions 0 and 2, while states 2,2,1
                    // give a title only at position 2.
                    if ((position == 0 && vehicles.get(0)
                        .getParkState().intValue() != 2) || (position > 0
                        && vehicles.get(position - 1)
                        .getParkState().intValue() != vehicle.getParkState().intValue())) {
                        // 当前车辆和上一辆停车场状态不同，显示标题
                        holder.setText(R.id.title_tv, getString(vehicle.getParkState() == 1
                            ? R.string.monitored_vehicle_in_parking : R.string.other_monitored_vehicle));
                        // parkState 1 gets the in-parking text in orange; any other state gets the
                        // other-vehicle text in the form title color.
                        holder.setTextColor(R.id.title_tv, getResources().getColor(vehicle.getParkState() == 1
                            ? R.color.text_orange : R.color.form_title_text_color));
                        holder.setVisible(R.id.title_tv, true);
                    } else {
                        // Hidden explicitly because a recycled holder may still show a title from
                        // an earlier row.
                        holder.setVisible(R.id.title_tv, false);
                    }
                    // 只有停车中的车会有缩略图
                    holder.setVisible(R.id.plate_pic_simple_dv, vehicle.getParkState() == 1);
                    if (vehicle.getParkState() == 1) {
                        SimpleDraweeView plateDv = (SimpleDraweeView) holder.getView(R.id.plate_pic_simple_dv);
                        // 先清除复用项的旧图片
                        plateDv.setActualImageResource(0);
                        // An empty URL leaves the image cleared by the line above.
                        if (!TextUtils.isEmpty(vehicle.getPlatePicUrl())) {
                            plateDv.setImageURI(Uri.parse(vehicle.getPlatePicUrl()));
                        }
                    }
                    holder.setText(R.id.plate_num_tv, vehicle.getPlateNo());
                    holder.setText(R.id.parking_name_tv, vehicle.getParkingName());
                    // The position is stored on the view so that the listener reads it at click
                    // time. It indexes the vehicles list, which the presenter also changes.
                    holder.setTag(R.id.monitored_reason_tv, position);
                    holder.setOnClickListener(R.id.monitored_reason_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.recordEvent(getActivity(), "monitored_reason");
                            Integer index = (Integer) v.getTag();
                            MonitoredVehicleInfo vehicle = vehicles.get(index);
                            // 显示管家原因
                            DoubtExplainDialog dialog = new DoubtExplainDialog();
                            Bundle arguments = new Bundle();
                            arguments.putString("title", getString(R.string.monitored_reason));
                            arguments.putString("content", vehicle.getMonitoredReason());
                            dialog.setArguments(arguments);
                            // The child fragment manager ties the dialog to this fragment.
                            dialog.show(getChildFragmentManager(), null);
                        }
                    });
                    holder.setTag(R.id.cancel_monitored_tv, position);
                    // 点击取消管家触发事件
                    holder.setOnClickListener(R.id.cancel_monitored_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.recordEvent(getActivity(), "monitored_cancel_action");
                            Integer index = (Integer) v.getTag();
                            MonitoredVehicleInfo vehicle = vehicles.get(index);
                            // 显示确认取消管家弹框
                            ConfirmDialog dialog = new ConfirmDialog();
                            dialog.setContent(getString(R.string.confirm_to_cancel_monitored_vehicle_format,
                                vehicle.getPlateNo()));
                            dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        // Passes the index taken from the tag; the presenter
                                        // removes that vehicle from its list only after the server
                                        // call succeeds.
                                        presenter.cancelMonitored(index);
                                    }
                                }
                            });
                            dialog.show(getChildFragmentManager(), null);
                        }
                    });
                }
            };
        // 空适配器
        EmptyWrapper<MonitoredVehicleInfo> emptyWrapper = new EmptyWrapper<>(adapter);
        // The adapter is wrapped twice, first with the empty-list layout and then with the
        // load-more footer. The RecyclerView holds the outer wrapper, so notifyDataChanged
        // refreshes through both layers.
        emptyWrapper.setEmptyView(R.layout.empty_view_for_monitored_vehicle_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        loadMoreView = LayoutInflater.from(getActivity())
            .inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setFooter(loadMoreView);
        // Footer requests go to the presenter, which ignores them while a search is pending and
        // otherwise fetches the next page or reports the end of the list.
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        });
        mMonitoredVehicleListRv.setAdapter(loadMoreWrapper);
        // Makes the list visible again after search mode hid it.
        mMonitoredVehicleListRv.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDataChanged() {
        // Must run only after showVehicleList has set the adapter; getAdapter returns the outer
        // load-more wrapper.
        RecyclerView.Adapter adapter = mMonitoredVehicleListRv.getAdapter();
        adapter.notifyDataSetChanged();
        mMonitoredVehicleListRv.setVisibility(View.VISIBLE);
    }

    /**
     * Requires that showVehicleList has already run, because loadMoreView is inflated there.
     */
    @Override
    public void showNoMore() {
        ((TextView)loadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    @Override
    public void showCancelSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.cancel_monitored_success, true);
    }

    @Override
    public boolean needsRefresh() {
        // 恢复搜索状态时不需要刷新
        if (!searchMode) {
            // Loads the full list from record 0 with an empty key.
            presenter.search("");
        }
        // Returns true whether or not a reload was started.
        return true;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.search_et)
    public void onSearchEtClicked() {
        // isShown is false only while the cancel text is hidden, so only the first tap enters
        // search mode and later taps inside the field do nothing more.
        if (!mCancelTv.isShown()) {
            AnalyticsHelper.recordEvent(getActivity(), "monitored_search");
            // 展开搜索
            searchMode = true;
            mSearchLayout.setBackgroundColor(getResources().getColor(R.color.search_layout_background_color));
            mCancelTv.setVisibility(View.VISIBLE);
            KeyBoardUtils.openKeyboard(mSearchEt);
            // 搜索之前隐藏结果列表
            mMonitoredVehicleListRv.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("unused")
    @OnTextChanged(R.id.search_et)
    public void onSearchEtTextChanged(CharSequence s) {
        // Clearing the field hides the list instead of searching. Each non-empty change sends a
        // new search, and the presenter drops any earlier request still pending.
        if (TextUtils.isEmpty(s)) {
            mMonitoredVehicleListRv.setVisibility(View.INVISIBLE);
        } else {
            presenter.search(s.toString());
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.cancel_tv)
    public void onCancelTvClicked() {
        searchMode = false;
        mSearchLayout.setBackgroundColor(Color.TRANSPARENT);
        mCancelTv.setVisibility(View.GONE);
        // Clearing the text fires onSearchEtTextChanged with an empty value, which only hides the
        // list. The search below then reloads the full list, and it reappears once the presenter
        // reports data.
        mSearchEt.setText("");
        KeyBoardUtils.closeKeyboard(mSearchEt);
        mMonitoredVehicleListRv.setVisibility(View.INVISIBLE);
        presenter.search("");
    }
}
