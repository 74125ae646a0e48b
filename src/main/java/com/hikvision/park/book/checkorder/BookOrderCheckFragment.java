/*
 * Shows the outcome of a booking payment. The screen opens with a loading animation while the
 * presenter polls the order state. On success it switches the title and image and fetches the
 * order, then embeds BookDetailCommonFragment in order-check mode and enables navigation to the
 * park. On failure it shows a book-again button that closes the activity, and it shows a handling
 * state when polling gives up. A LocationHelper started in onCreate and stopped in onDestroy
 * supplies the user's position for navigation.
 */
package com.hikvision.park.book.checkorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.OrderState;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.feature.NaviLauncher;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.taiyuan.R;

public class BookOrderCheckFragment extends BaseMvpFragment<BookOrderCheckPresenter> implements BookOrderCheckView {
    private String parkName;
    private String parkAddr;
    private String orderNo;

    private ImageButton naviBtn;
    private Button bookAgainBtn;
    private ImageView stateImg;
    private TextView stateTv;

    private LocationHelper locationHelper;
    /**
     * Park coordinates, set in showOrderInfo; the navigation button stays hidden until then.
     */
    private double latitude;
    private double longitude;
    /**
     * The initial title is set only on the first resume, so later resumes keep the success,
     * failure or handling title.
     */
    private boolean titlePending = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parkName = bundle.getString("park_name");
            orderNo = bundle.getString("order_no");
            parkAddr = bundle.getString("park_addr");
        }
        locationHelper = new LocationHelper();
        locationHelper.init(getContext());
        locationHelper.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_book_order_check, container, false);
        stateImg = contentView.findViewById(R.id.state_img);
        stateImg.setImageResource(R.drawable.loading_after_payment);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        stateImg.startAnimation(animation);

        TextView parkNameLabelTv = contentView.findViewById(R.id.park_name_tv);
        parkNameLabelTv.setText(parkName);
        TextView parkAddrTv = contentView.findViewById(R.id.park_addr_tv);
        parkAddrTv.setText(parkAddr);

        naviBtn = contentView.findViewById(R.id.navi_img_btn);
        naviBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.recordChildEvent(getActivity(), "navigation", "预订支付结果导航入口");
                // Reads whatever coordinate the helper holds right after asking for an update;
                // when it holds none, navigation is skipped with a log entry.
                locationHelper.requestLocation();
                LatLng selfLatlng = locationHelper.getLatLng();
                if (selfLatlng == null) {
                    PLog.e("Location provider latlng is null");
                    return;
                }
                NaviLauncher.navigateToDestination(getActivity(),
                        getString(R.string.self_location), selfLatlng.latitude, selfLatlng.longitude,
                        parkName, latitude, longitude);
            }
        });
        naviBtn.setVisibility(View.GONE);

        bookAgainBtn = contentView.findViewById(R.id.book_again_btn);

        stateTv = contentView.findViewById(R.id.state_tv);

        // Initial status text shown while the first state request is pending.
        stateTv.setText(getString(R.string.handle_book));
        return contentView;
    }

    @Override
    public BookOrderCheckPresenter createPresenter() {
        return new BookOrderCheckPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Refreshing starts state polling for the argument order number.
        presenter.startPolling(orderNo);
        return false;
    }

    @Override
    public void showOrderInfo(BookOrderInfo orderInfo) {
        naviBtn.setVisibility(View.VISIBLE);
        // Coordinates arrive as strings; Double.valueOf throws on null or non-numeric values.
        latitude = Double.valueOf(orderInfo.getLatitude());
        longitude = Double.valueOf(orderInfo.getLongitude());

        Fragment bookDetailCommonFragment = new BookDetailCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orderInfo);
        bundle.putBoolean("is_from_order_check", true);
        bookDetailCommonFragment.setArguments(bundle);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // add, not replace: each call places another detail fragment in the container.
        ft.add(R.id.book_detail_common_fl, bookDetailCommonFragment);
        ft.commit();
        naviBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailure(OrderState orderState) {
        setToolbarTitle(getString(R.string.book_berth_failed));
        stateImg.clearAnimation();
        stateImg.setImageResource(R.drawable.ic_order_failed);
        stateTv.setText(R.string.book_failed);
        bookAgainBtn.setVisibility(View.VISIBLE);
        // Book again just finishes this activity.
        bookAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void showSuccess(OrderState orderState) {
        setToolbarTitle(getString(R.string.book_berth_success));
        stateImg.clearAnimation();
        stateImg.setImageResource(R.drawable.ic_order_success);
        stateTv.setText(R.string.book_success);
        // The presenter ignores this argument and loads the order number it last polled.
        presenter.loadOrderInfo(orderNo);
    }

    @Override
    public void showHandling(OrderState orderState) {
        setToolbarTitle(getString(R.string.book_berth_handler));
        stateImg.clearAnimation();
        stateImg.setImageResource(R.drawable.ic_order_handle);
        stateTv.setText(getString(R.string.handle_book_wait));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded, though onCreate always assigns the helper.
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titlePending) {
            setToolbarTitle(getString(R.string.book_berth));
            titlePending = false;
        }
    }
}
