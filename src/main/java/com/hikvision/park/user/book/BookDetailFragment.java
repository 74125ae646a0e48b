/*
 * Shows a booking order: the presenter loads it by the order number from the arguments, and
 * showOrder fills in the car park name and address and embeds a BookDetailCommonFragment that is
 * given the whole order. The navigation button records an analytics event and asks the presenter
 * for a route. The presenter answers through showRoute, or shows a toast when the car park
 * location is invalid or the device location is unavailable. parkName is shared state: showOrder
 * sets it and showRoute uses it as the destination label.
 */
package com.hikvision.park.user.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cloud.api.bean.BookOrderInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.book.checkorder.BookDetailCommonFragment;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.feature.NaviLauncher;
import com.hikvision.park.taiyuan.R;

/**
 * Detail of one booking order, argument order_no: the car park, the order itself (countdown and
 * cancelling, in a BookDetailCommonFragment) and navigation to the car park.
 */
public class BookDetailFragment extends BaseMvpFragment<BookOrderDetailPresenter>
        implements BookOrderDetailView {

    private String orderNo;
    private String parkName;
    private TextView parkNameTv;
    private TextView parkAddrTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, as BookDetailActivity sets them; without them getArguments()
        // returns null and this line throws.
        orderNo = getArguments().getString("order_no");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_detail, container, false);
        parkNameTv = view.findViewById(R.id.park_name_tv);
        parkAddrTv = view.findViewById(R.id.park_addr_tv);
        view.findViewById(R.id.navi_img_btn).setOnClickListener(v -> {
            AnalyticsHelper.recordChildEvent(getActivity(), "navigation", "预订详情导航入口");
            presenter.navigateToOrderLocation();
        });
        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.book_detail));
        super.onResume();
    }

    @Override
    public BookOrderDetailPresenter createPresenter() {
        return new BookOrderDetailPresenter();
    }

    /**
     * Starts a reload on each call: the presenter fetches the order for orderNo and answers
     * through showOrder. The method always returns true.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadOrder(orderNo);
        return true;
    }

    @Override
    public void showOrder(BookOrderInfo order) {
        // Kept for showRoute, which uses it to name the destination; until the first showOrder it
        // is null.
        parkName = order.getParkingName();
        parkNameTv.setText(parkName);
        parkAddrTv.setText(order.getParkingAddr());
        // The order part is added once; it reloads the order itself on resume.
        if (getChildFragmentManager().findFragmentById(R.id.book_detail_common_fl) == null) {
            Fragment fragment = new BookDetailCommonFragment();
            Bundle args = new Bundle();
            args.putSerializable("order", order);
            fragment.setArguments(args);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.book_detail_common_fl, fragment).commit();
        }
    }

    @Override
    public void showInvalidLocation() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_location_invalid, false);
    }

    @Override
    public void showLocationUnavailable() {
        ToastUtils.showShortToast(getActivity(), R.string.location_unavailable, false);
    }

    @Override
    public void showRoute(double startLongitude, double startLatitude, double endLongitude,
                          double endLatitude) {
        // The route arrives longitude first, but NaviLauncher takes latitude first, so each pair
        // is swapped here: a start of (112.5, 37.8) is passed on as 37.8, 112.5.
        NaviLauncher.navigateToDestination(getActivity(), getString(R.string.self_location),
                startLatitude, startLongitude, parkName, endLatitude, endLongitude);
    }
}
