/*
 * Shows one parking lot's details: a pager of photos, space counts, address, hours, charging rule
 * and invoice note. Taps on collect, share, address, navigation, bag and book go to
 * ParkingDetailPresenter, which calls back through the ParkingDetailView methods here. The lot id
 * and a map-mode flag are read from the fragment arguments in onCreate, before onCreateView builds
 * the views. The root view stays hidden until showParkingInfo fills it, and loadDetail hides it
 * again while another lot loads. In map mode the collect and share icons are wired here and
 * bag/book availability goes to the host through ParkingDetailListener; otherwise the fragment
 * shows and wires its own bag and book buttons.
 */
package com.hikvision.park.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.BagPlateLoader;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.common.feature.NaviLauncher;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter comes from createPresenter, and the ParkingDetailView methods below are the calls
 * it makes back into this fragment.
 */
public class ParkingDetailFragment extends BaseMvpFragment<ParkingDetailPresenter> implements ParkingDetailView {

    /**
     * Id of the lot shown; read from the "park_id" argument and replaced whenever loadDetail runs
     * on a created view.
     */
    private long parkId;
    /**
     * Read once in onCreate from "from_map" (false if absent); decides which views onCreateView
     * wires and where showParkingInfo sends bag and book state.
     */
    private boolean fromMap;
    /**
     * Started in onCreate, stopped in onPause and started again in onResume; navigateToNavi reads
     * the user's position from it.
     */
    private LocationHelper locationProvider;

    /**
     * GONE when inflated, VISIBLE after showParkingInfo, INVISIBLE during loadDetail; loadDetail
     * also uses it being null to tell that the views do not exist yet.
     */
    private View rootView;

    private NestedScrollView nestedScrollView;
    private TextView offlineTipTv;
    private RelativeLayout parkingPicRl;
    private ViewPager parkingPicVp;
    private LinearLayout pageDotsLayout;
    private TextView parkingTypeTv;
    private TextView parkingNameTv;
    private ImageView collectionImg;
    private ImageView shareImg;
    private TextView leftParkingSpaceNumTv;
    private TextView totalParkingSpaceNumTv;
    private TextView rechargeableParkingSpaceNumTv;
    private TextView parkingAddressTv;
    private RelativeLayout businessTimeRl;
    private TextView businessTimeTv;
    private TextView chargingRuleTv;
    private TextView invoiceTipTv;
    /**
     * Bottom bar holding the bag and book buttons; its tag holds a Boolean that is true only when
     * the lot is online and at least one of the two actions is allowed.
     */
    private View bagBookBtnLayout;
    /**
     * This and bookBtnLayout are looked up only when fromMap is false, so they stay null in map
     * mode and showParkingInfo touches them only in its non-map branch.
     */
    private RelativeLayout bagBtnLayout;
    private RelativeLayout bookBtnLayout;


    /**
     * Host callback set through setListener; it may be null, and every call site checks for that
     * first.
     */
    private ParkingDetailListener listener;

    /**
     * onCollectStateChanged fires on every load and after each toggle; onBagBookStateChanged fires
     * only in map mode, once per load.
     */
    public interface ParkingDetailListener {

        /**
         * 收藏状态变化了
         */
        void onCollectStateChanged(boolean isCollected);

        /**
         * 预约、泊位状态发生变化了
         */
        void onBagBookStateChanged(boolean canBag, boolean canBook);

    }

    /**
     * 动态添加页码
     */
    private void addPageIndicators(ImageView[] ivs) {
        //清空页码
        pageDotsLayout.removeAllViews();
        // Fills the caller's array in place, one 6dp dot per slot, so the page listener in
        // showPics can recolor the same views; dot 0 starts selected to match the pager's first
        // page. Width and height are converted from dp, while the margins of 6 are passed as plain
        // pixels.
        for (int i = 0; i < ivs.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = DensityUtils.dp2px(getResources(), 6);
            lp.height = DensityUtils.dp2px(getResources(), 6);
            lp.setMargins(6, 0, 6, 0);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(
                    i == 0 ? R.drawable.shape_page_circle_indicator_selected : R.drawable
                            .shape_page_circle_indicator_normal);
            ivs[i] = imageView;
            pageDotsLayout.addView(ivs[i]);
        }
    }

    /**
     * Builds one SimpleDraweeView per picture from its URL, puts them in a fresh adapter and makes
     * one dot per picture. With three pictures the pager has three pages and three dots, and
     * selecting page 2 marks dot 2 and resets dots 0 and 1.
     */
    private void showPics(List<ParkingInfo.Pic> picList) {
        final List<SimpleDraweeView> picViewList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // 添加图片及显示
        for (ParkingInfo.Pic pic : picList) {
            SimpleDraweeView drawee = (SimpleDraweeView) inflater.inflate(R.layout
                    .parking_pic_simple_drawee_view, null);
            drawee.setImageURI(Uri.parse(pic.getPicUrl()));
            picViewList.add(drawee);
        }
        // A new adapter replaces the previous one on every call, so pages from a lot shown earlier
        // are dropped.
        final ViewPagerPicAdapter adapter = new ViewPagerPicAdapter(picViewList);
        parkingPicVp.setAdapter(adapter);

        // Sized to the picture count, which equals the adapter's page count, so the loop in
        // onPageSelected stays inside the array.
        final ImageView[] indicators = new ImageView[picList.size()];
        addPageIndicators(indicators);

        // A new listener is added each time details are shown, after earlier ones are removed
        // from the pager.
        parkingPicVp.clearOnPageChangeListeners();
        parkingPicVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Every dot is recolored, not just the old and the new one, so no dot stays
                // selected after a jump across several pages.
                for (int i = 0; i < adapter.getCount(); i++) {
                    indicators[i].setImageResource(i == pos ? R.drawable
                            .shape_page_circle_indicator_selected : R.drawable
                            .shape_page_circle_indicator_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Looks up and wires all views once; the content that depends on the lot is filled later by
     * showParkingInfo.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_parking_detail, container, false);

        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nested_sv);

        offlineTipTv = (TextView) rootView.findViewById(R.id.offline_tip_tv);
        parkingPicRl = (RelativeLayout) rootView.findViewById(R.id.parking_pic_rl);
        parkingPicVp = (ViewPager) rootView.findViewById(R.id.parking_pic_vp);
        pageDotsLayout = (LinearLayout) rootView.findViewById(R.id.page_dots_ll_view_Group);
        parkingTypeTv = (TextView) rootView.findViewById(R.id.parking_type_tv);
        // The type label shows only when UiConfig.isParkingTypeThree() holds, the same check under
        // which showParkingInfo sets its text.
        parkingTypeTv.setVisibility(UiConfig.isParkingTypeThree() ? View.VISIBLE : View.GONE);
        parkingNameTv = (TextView) rootView.findViewById(R.id.parking_name_tv);
        collectionImg = (ImageView) rootView.findViewById(R.id.collection_img);
        shareImg = (ImageView) rootView.findViewById(R.id.share_img);
        // Collecting goes through runAfterLogin, so the toggle runs once the user is logged in;
        // sharing goes straight to the presenter without that step.
        if (fromMap) {
            collectionImg.setVisibility(View.VISIBLE);
            shareImg.setVisibility(View.VISIBLE);
            collectionImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runAfterLogin(new PendingAction() {
                        @Override
                        public void execute() {
                            presenter.toggleCollection();
                        }
                    });
                }
            });
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.share();
                }
            });
        } else {
            collectionImg.setVisibility(View.GONE);
            shareImg.setVisibility(View.GONE);
        }
        leftParkingSpaceNumTv = (TextView) rootView.findViewById(R.id.left_parking_space_num_tv);
        totalParkingSpaceNumTv = (TextView) rootView.findViewById(R.id
                .total_parking_space_num_tv);
        rechargeableParkingSpaceNumTv = (TextView) rootView.findViewById(R.id
                .rechargeable_parking_space_num_tv);
        LinearLayout parkingSpaceNumInfoLayout = (LinearLayout) rootView.findViewById(R.id
                .parking_space_num_info_layout);
        LinearLayout chargingSpaceLayout = (LinearLayout) rootView.findViewById(R.id
                .charging_parking_space_num_layout);
        // The weight sum follows the number of count columns shown: 3 with the charging column, 2
        // without it.
        if (UiConfig.isCharging()) {
            parkingSpaceNumInfoLayout.setWeightSum(3);
            chargingSpaceLayout.setVisibility(View.VISIBLE);
        } else {
            parkingSpaceNumInfoLayout.setWeightSum(2);
            chargingSpaceLayout.setVisibility(View.GONE);
        }

        parkingAddressTv = (TextView) rootView.findViewById(R.id.parking_address_tv);
        parkingAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.recordEvent(getActivity(), "park_location");
                presenter.showLocation();
            }
        });
        ImageButton naviImgBtn = (ImageButton) rootView.findViewById(R.id.navi_img_btn);
        // Records the navigation event, then the presenter passes the lot's name and coordinates
        // back to navigateToNavi, or does nothing if no lot has loaded.
        naviImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.recordChildEvent(getActivity(), "navigation", "停车场详情导航入口");
                presenter.openNavi();
            }
        });
        businessTimeRl = (RelativeLayout) rootView.findViewById(R.id.business_time_rl);
        businessTimeTv = (TextView) rootView.findViewById(R.id.business_time_tv);
        chargingRuleTv = (TextView) rootView.findViewById(R.id.charging_rule_tv);
        invoiceTipTv = (TextView) rootView.findViewById(R.id.invoice_tip_tv);
        bagBookBtnLayout = rootView.findViewById(R.id.bag_book_btn_layout);
        // Outside map mode the fragment owns the bag and book buttons; both go through the
        // presenter, which first checks that the lot is operating.
        if (!fromMap) {
            bagBtnLayout = (RelativeLayout) rootView.findViewById(R.id.bag_btn_layout);
            TextView bagBtn = (TextView) rootView.findViewById(R.id.bag_btn);
            bagBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.recordChildEvent(getActivity(), "bag_bag_action",
                            "停车场详情入口");
                    presenter.requestBag();
                }
            });
            bookBtnLayout = (RelativeLayout) rootView.findViewById(R.id.book_btn_layout);
            TextView bookBtn = (TextView) rootView.findViewById(R.id.book_btn);
            bookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.recordChildEvent(getContext(), "book_book_action",
                            "停车场详情入口");
                    presenter.requestBook();
                }
            });
        }

        // Kept hidden until the first showParkingInfo call, so the unfilled layout never shows.
        rootView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public ParkingDetailPresenter createPresenter() {
        return new ParkingDetailPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; if "park_id" is absent, getLong
        // yields 0.
        Bundle args = getArguments();
        parkId = args.getLong("park_id");
        fromMap = args.getBoolean("from_map", false);
        // Location updates begin at creation; the first onResume then calls start a second time.
        locationProvider = new LocationHelper();
        locationProvider.init(getActivity());
        locationProvider.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationProvider.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        locationProvider.start();
    }

    @Override
    public boolean needsRefresh() {
        // Reloads the lot stored in parkId on every call and always returns true.
        presenter.loadParkingDetail(parkId);
        return true;
    }

    @Override
    public void onCollectSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.collect_success, true);
        // The listener hears the change before the icon and its tag are updated.
        if (listener != null) {
            listener.onCollectStateChanged(true);
        }
        collectionImg.setImageResource(R.drawable.chk_collect_checked);
        // The tag mirrors the collected flag, 1 for collected and 0 for not, the same values
        // showParkingInfo copies from the server.
        collectionImg.setTag(1);
    }

    @Override
    public void onCollectCanceled() {
        ToastUtils.showShortToast(getActivity(), R.string.collect_canceled, true);
        if (listener != null) {
            listener.onCollectStateChanged(false);
        }
        collectionImg.setImageResource(R.drawable.chk_collect_unchecked);
        collectionImg.setTag(0);
    }

    @Override
    public void navigateToBook(ParkingInfo parkingInfo) {
        // The book screen receives id, name and address under "park_id", "park_name" and
        // "park_addr"; it is opened through startActivityAfterLogin.
        Bundle args = new Bundle();
        args.putLong("park_id", parkingInfo.getParkId());
        args.putString("park_name", parkingInfo.getParkingName());
        args.putString("park_addr", parkingInfo.getParkingAddr());
        startActivityAfterLogin(BookOrderCreateActivity.class, args);
    }

    public void setListener(ParkingDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void navigateToMap(Double latitude, Double longitude) {
        // The coordinates arrive as Double values already parsed by the presenter.
        Intent intent = new Intent(getActivity(), DisplayLocationActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }

    @Override
    public void showShareDialog(Long parkId, String parkName) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        // Share type 1 with the lot's id and name; the dialog is shown through this fragment's
        // child fragment manager.
        args.putInt("share_type", 1);
        args.putLong("park_id", parkId);
        args.putString("park_name", parkName);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void navigateToNavi(String parkName, String latitude, String longitude) {
        // Asks for a fresh location, then reads getLatLng at once; if that is still null the tap
        // only logs an error and no navigation starts.
        locationProvider.requestLocation();
        LatLng myLatLng = locationProvider.getLatLng();
        if (myLatLng == null) {
            PLog.e("Location provider latlng is null");
            return;
        }
        // The lot's coordinates come as strings and are parsed with Double.valueOf before both
        // points are handed to NaviLauncher, the user's position as the start.
        LatLng parkLat = new LatLng(Double.valueOf(latitude),
                Double.valueOf(longitude));
        NaviLauncher.navigateToDestination(getActivity(),
                getString(R.string.self_location), myLatLng.latitude, myLatLng.longitude,
                parkName, parkLat.latitude, parkLat.longitude);
    }

    /**
     * Fills every view from one ParkingInfo and then makes the root visible. It runs on each load,
     * so each branch sets both the shown and the hidden state of its view.
     */
    @Override
    public void showParkingInfo(ParkingInfo parkingInfo) {
        // 修改Title
        TextView title = (TextView) ((AppCompatActivity) getActivity()).findViewById(butterknife.R.id.title);
        // The title view is looked up in the host activity; a host without that id keeps its own
        // title.
        if (title != null) {
            title.setText(parkingInfo.getParkingName());
        }

        // Server flags are ints compared with 1; any other value, such as 0, counts as false.
        offlineTipTv.setVisibility(parkingInfo.getIsOnline() == 1 ? View.GONE : View.VISIBLE);

        if (listener != null) {
            // Sent on every load, so the host follows the server's collected state even when no
            // toggle happened here.
            listener.onCollectStateChanged(parkingInfo.getIsCollected() == 1);
        }
        collectionImg.setImageResource(parkingInfo.getIsCollected() == 1 ? R.drawable
                .chk_collect_checked : R.drawable.chk_collect_unchecked);
        collectionImg.setTag(parkingInfo.getIsCollected());

        List<ParkingInfo.Pic> picList = parkingInfo.getPics();
        // getPics must not return null here; an empty list hides the whole picture area.
        if (!picList.isEmpty()) {
            parkingPicRl.setVisibility(View.VISIBLE);
            // ViewPager+SimpleDraweeView
            showPics(picList);
        } else {
            parkingPicRl.setVisibility(View.GONE);
        }
        if (UiConfig.isParkingTypeThree()) {
            // Types 0 and 1 get the roadside label; any other type, for example 2, gets the
            // parking-lot label.
            parkingTypeTv.setText(parkingInfo.getParkingType() == 1 || parkingInfo
                    .getParkingType() == 0 ? R.string.roadside_parking : R.string.parking);
        }
        parkingNameTv.setText(parkingInfo.getParkingName());
        // An offline lot or a null count shows the unknown text; an online lot with 12 free spaces
        // shows "12". The number turns to the shortage color only when isShort is 1.
        leftParkingSpaceNumTv.setText(parkingInfo.getIsOnline() == 0 || parkingInfo
                .getLeftParkingSpaceNum() == null ? getString(R.string
                .unknown_parking_space_text) : parkingInfo.getLeftParkingSpaceNum().toString());

        leftParkingSpaceNumTv.setTextColor(parkingInfo.getIsShort() == 1 ? getResources()
                .getColor(R.color.parking_space_short_color) : getResources().getColor(R.color
                .parking_detail_num_color));
        // A null total shows the same unknown text as the free-space count.
        totalParkingSpaceNumTv.setText(parkingInfo.getTotalParkingSpaceNum() == null
                ? getString(R.string.unknown_parking_space_text) : parkingInfo
                .getTotalParkingSpaceNum().toString());
        // Null and 0 both show the "not have" text, so a lot with 0 charging spaces reads the same
        // as one without data.
        rechargeableParkingSpaceNumTv.setText(parkingInfo.getChargeTotalNum() == null || parkingInfo
                .getChargeTotalNum() == 0 ? getString(R.string.not_have) : parkingInfo
                .getChargeTotalNum().toString());
        parkingAddressTv.setText(parkingInfo.getParkingAddr() == null ? "" : parkingInfo
                .getParkingAddr());

        // Null or empty hours hide the whole row, not just the label.
        if (TextUtils.isEmpty(parkingInfo.getBusinessTime())) {
            businessTimeRl.setVisibility(View.GONE);
        } else {
            businessTimeRl.setVisibility(View.VISIBLE);
            businessTimeTv.setText(parkingInfo.getBusinessTime());
        }
        chargingRuleTv.setText(parkingInfo.getChargingRule() == null ? "" : parkingInfo
                .getChargingRule());

        if (TextUtils.isEmpty(parkingInfo.getInvoiceExplain())) {
            invoiceTipTv.setVisibility(View.GONE);
        } else {
            invoiceTipTv.setText(parkingInfo.getInvoiceExplain());
            invoiceTipTv.setVisibility(View.VISIBLE);
        }

        boolean canBag = parkingInfo.getCanBeBaged() == 1;
        boolean canBook = parkingInfo.getCanBeBooked() == 1;
        boolean isOnline = parkingInfo.getIsOnline() == 1;
        // The scroll content gets 60dp of bottom padding only when the lot is online and allows
        // bag or book; for example online with canBag 1 and canBook 0 gives 60dp, and an offline
        // lot gives 0.
        if (isOnline && (canBag || canBook)) {
            nestedScrollView.setPadding(0, 0, 0, DensityUtils.dp2px(getResources(), 60));
        } else {
            nestedScrollView.setPadding(0, 0, 0, 0);
        }
        if (fromMap) {
            if (listener != null) {
                // Both flags are combined with isOnline before reaching the host; the fragment's
                // own buttons are never looked up in this mode.
                listener.onBagBookStateChanged(canBag & isOnline, canBook & isOnline);
            }
        } else {
            // Online with canBag true and canBook false shows the bag button, hides the book
            // button and shows the bar with tag true; offline hides the bar with tag false
            // whatever the flags are.
            if (isOnline) {
                bagBtnLayout.setVisibility(canBag ? View.VISIBLE : View.GONE);
                bookBtnLayout.setVisibility(canBook ? View.VISIBLE : View.GONE);
                bagBookBtnLayout.setVisibility(canBag || canBook ? View.VISIBLE : View.GONE);
                bagBookBtnLayout.setTag(canBag || canBook);
            } else {
                bagBookBtnLayout.setVisibility(View.GONE);
                bagBookBtnLayout.setTag(false);
            }
        }
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotOperating() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_lot_not_operating, false);
    }

    /**
     * 加载停车场详情信息
     */
    public void loadDetail(long parkId) {
        // Before onCreateView has run this returns without storing the new id or loading anything.
        if (rootView == null) {
            return;
        }
        this.parkId = parkId;
        // INVISIBLE keeps the layout's space while the new lot loads; showParkingInfo makes it
        // visible again.
        rootView.setVisibility(View.INVISIBLE);
        presenter.loadParkingDetail(parkId);
    }

    /**
     * Entry points for the host that call the presenter directly; the presenter still checks login
     * for collection and operating status for bag and book.
     */
    public void onCollectClicked() {
        presenter.toggleCollection();
    }

    public void onBookClicked() {
        presenter.requestBook();
    }

    public void onBagClicked() {
        presenter.requestBag();
    }

    public void onShareClicked() {
        presenter.share();
    }

    @Override
    public void showBagDialog(ParkingInfo parkingInfo) {
        // The bundle is built before the login step and captured by the deferred action, which
        // starts BagPlateLoader with id, name, address and the multiple-plate flag.
        final Bundle args = new Bundle();
        args.putLong("park_id", parkingInfo.getParkId());
        args.putString("park_name", parkingInfo.getParkingName());
        args.putString("park_addr", parkingInfo.getParkingAddr());
        args.putBoolean("is_support_multiple", parkingInfo.isSupportMultiple());
        runAfterLogin(new PendingAction() {
            @Override
            public void execute() {
                new BagPlateLoader(getActivity(), args).start();
            }
        });
    }

    public void setCollectionVisible(boolean visible) {
        // Shows or hides the collect and share icons together without wiring clicks; only in map
        // mode has onCreateView attached their listeners.
        collectionImg.setVisibility(visible?View.VISIBLE:View.GONE);
        shareImg.setVisibility(visible?View.VISIBLE:View.GONE);
    }


    /**
     * Handles host menu items: collection needs login through runAfterLogin, share records an
     * event and goes straight to the presenter, and any other id is ignored.
     */
    public void onMenuItemClick(int id) {
        switch (id) {
            case R.id.collection:
                runAfterLogin(new PendingAction() {
                    @Override
                    public void execute() {
                        presenter.toggleCollection();
                    }
                });
                break;
            case R.id.share:
                AnalyticsHelper.recordEvent(getActivity(), "share_parking");
                presenter.share();
                break;
        }
    }
}
