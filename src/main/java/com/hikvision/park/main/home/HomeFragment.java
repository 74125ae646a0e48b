/*
 * Home tab of the parking app: it builds one cached root view holding an ad banner, a grid of
 * business entries, a Baidu map preview of nearby parks and a message entry. Cards for the login
 * hint, book orders, ongoing parking bills and unpaid records are inflated from ViewStubs only
 * when first needed. needsRefresh and user clicks call into HomePresenter, and results come back
 * through the HomeView overrides here. The map flow hinges on autoCenterPending: onResume sets it,
 * the first coordinate callback clears it, centers the map and requests nearby parks, and
 * showNearbyParks draws them. Most clicks log an analytics event and start another activity, some
 * only after login through base-class helpers.
 */
package com.hikvision.park.main.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.TextureMapView;
import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoSwitchText;
import com.hikvision.park.bag.BagableParkingListActivity;
import com.hikvision.park.book.BookParkingListActivity;
import com.hikvision.park.charging.ChargingH5Activity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.common.location.BaiduMapPresenter;
import com.hikvision.park.common.map.callback.CoordinateListener;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.controllock.ControlLockActivity;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.main.map.MarkerIconFactory;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.parkingregist.input.ParkingRegistActivity;
import com.hikvision.park.qrcode.ScanQRCodeActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.book.BookDetailActivity;
import com.hikvision.park.user.message.UserMessageListActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页。
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeView {

    /**
     * Banner autoplay is started in onResume and stopped in onStop. Its image list is always
     * non-empty: an empty URL stands for the default picture.
     */
    Banner banner;
    /**
     * Created only when the book-order card is first inflated, so onPause must null-check it
     * before stopping the scroll.
     */
    private AutoSwitchText autoSwitchText;

    /**
     * Each stub/view pair below follows one pattern: the stub is looked up and inflated once, the
     * inflated view is cached, and later show/hide calls toggle the stub's visibility.
     */
    ViewStub registerLoginStub;
    View registerLoginView;

    ViewStub bookOrderStub;
    View bookOrderView;

    ViewStub parkingBillStub;
    /**
     * Holds both layouts of the bill card: a single-record item and a horizontal list. Exactly one
     * of them is made visible per update.
     */
    FrameLayout parkingBillView;
    private View parkingBillItemView;
    private RecyclerView parkingBillRecyclerView;

    ViewStub parkingArrearsStub;
    View parkingArrearsView;

    private TextView parkingArrearsTipTv;

    GridView businessGrid;
    /**
     * Backing data of the grid's SimpleAdapter. Each map has an "image" drawable id and a "name"
     * string. The id identifies the entry on click, so showUnregisteredStatus can rename an entry
     * without changing what it opens.
     */
    List<Map<String,Object>> businessItems;

    /**
     * 地图部分
     */
    TextureMapView mapView;
    View mapClickMask;
    TextView locationTv; //定位后显示的当前位置tv
    RelativeLayout nearestParkingInfoLayout;
    TextView parkingNameTv;
    TextView parkingInfoTv;
    TextView naviTv;
    TextView nearbyParkingNumTv; //附近停车数tv
    private BaiduMapPresenter mapPresenter;

    /**
     * True while the map is waiting for a location fix to center on. It is set in onResume and
     * cleared by the first coordinate callback or by showNearbyParks, so later location updates do
     * not keep moving the map.
     */
    private boolean autoCenterPending = true;

    private View messageHintView;
    /**
     * Inflated once and kept across view re-creation, so every lazily bound field above stays
     * valid for the fragment's lifetime.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews runs only on the first inflation, because later calls reuse the cached tree
        // with its listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            initViews();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // An Android View can have only one parent, and returning a view that is still attached
        // would throw when the fragment container adds it.
        if(parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Map resources are released in onDestroy rather than onDestroyView, matching the cached
        // rootView that outlives individual view lifecycles.
        mapPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoSwitchText != null) {
            autoSwitchText.stopAutoScroll();
        }
        mapPresenter.onPause();
        // Markers are dropped while paused. After onResume re-arms autoCenterPending, the next
        // coordinate callback reloads nearby parks and addParkMarkers draws them again.
        mapPresenter.clearOverlays();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        // Re-arming here means each return to the tab recenters the map on the next location fix
        // and refreshes nearby parks once.
        autoCenterPending = true;
        mapPresenter.onResume();
        mapPresenter.startLocating();

        updateMessageBadge();

        // Logged-out users get the login hint, and every data card is hidden. Passing 0 resets the
        // grid entry to its "register" label, since only 1 means parking is active.
        if (!session.isLoggedIn()) {
            showRegisterLoginHint();
            showBookOrdersEmpty();
            showNoParkRecords();
            showNoFinishedRecords();
            showUnregisteredStatus(0);
        } else {
            hideRegisterLoginHint();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Ads load for everyone. The remaining queries need a session and are further gated by the
        // UiConfig feature switches, so a build without booking never requests book orders.
        // Returns true unconditionally.
        presenter.loadAdvertisements();

        if (session.isLoggedIn()) {
            //需要查询登录后信息
            //查询未登记停车
            if (UiConfig.isRegisterParking()) {
                presenter.checkParkingStatus(false);
            }

            //查询预约单
            if (UiConfig.isBookable()) {
                presenter.loadBookOrders();
            }

            //查询登记记录
            presenter.loadParkRecords();
        }

        return true;
    }

    @Override
    public void showNoAdvertisements() {
        // A single empty URL makes DraweeImageLoader show the default advertising drawable instead
        // of leaving the banner blank.
        List<String> urls = new ArrayList<>();
        urls.add("");
        banner.update(urls);
    }

    @Override
    public void showAdvertisements(List<AdvertisingInfo> advertisements) {
         banner.update(buildAdvertisementUrls(advertisements));
    }

    @Override
    public void showAdvertisement(AdvertisingInfo ad) {
        // Opens the ad link in the shared web view with its title; is_intercept is passed as
        // false.
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", ad.getAdvertUrl());
        intent.putExtra("web_title", ad.getAdvertTitle());
        intent.putExtra("is_intercept", false);
        startActivity(intent);
    }

    @Override
    public void showNearbyEmpty() {
        //找不到附近的停车场
        mapPresenter.onStop();
        nearestParkingInfoLayout.setVisibility(View.GONE);
        nearbyParkingNumTv.setText(R.string.no_parking_found_nearby);
        nearbyParkingNumTv.setTextColor(getResources().getColor(R.color.form_title_text_color));
    }

    @Override
    public void showNearbyParks(List<ParkingInfo> parkingInfoList) {
        // Cleared here as well, so a coordinate callback arriving after the result cannot trigger
        // a second load.
        autoCenterPending = false;

        addParkMarkers(parkingInfoList);

        ParkingInfo nearestPark = findNearestParking(parkingInfoList);
        if (nearestPark != null) {
            nearestParkingInfoLayout.setVisibility(View.VISIBLE);
            // The park id is stored as a view tag. The click handlers in initMap read it back with
            // a cast to Long, so the tag must be the id's Long value.
            nearestParkingInfoLayout.setTag(nearestPark.getParkId());
            //设置离自己最近的停车场信息
            parkingNameTv.setText(nearestPark.getParkingName());
            // Builds "<spaces left text>" plus "·<charging rule>" only when a rule exists. For
            // example, 12 free spaces and an empty rule give only the formatted spaces string,
            // with no separator.
            parkingInfoTv.setText(getString(R.string.left_parking_space_num_format,
                            nearestPark.getLeftParkingSpaceNum()) +
                            (TextUtils.isEmpty(nearestPark.getChargingRule()) ?
                                    "" : "·" + nearestPark.getChargingRule()));
            naviTv.setText(DistanceConverter.m2km(getResources(), nearestPark.getDistance()));
            naviTv.setTag(nearestPark.getParkId());
        } else {
            nearestParkingInfoLayout.setVisibility(View.GONE);
        }

        // The count covers every park in the list, not just the nearest one.
        nearbyParkingNumTv.setText(getString(R.string.watch_nearby_parking_with_num_format,
                parkingInfoList.size()));
        nearbyParkingNumTv.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * status is unboxed by the == and != comparisons, so it must not be null. Only the value 1
     * counts as parked; any other value restores the register label.
     */
    @Override
    public void showUnregisteredStatus(Integer status) {
        // 将businessGrid停车项变成以下状态：
        // 1.如果没有停车：停车
        // 2.如果有停车：停车中
        boolean shouldRefresh = false;
        // Only the first matching entry is changed, then the loop breaks. For example, with status
        // 1 and an entry named vehicle_register, that entry becomes parking_now and the adapter is
        // notified. With status 1 and the entry already named parking_now, nothing changes and no
        // refresh happens.
        for (Map<String, Object> businessItem : businessItems) {
            String currentName = (String) businessItem.get("name");
            if (TextUtils.equals(currentName, getString(R.string.vehicle_register))) {
                if (status == 1) { //当前显示的是未登记，但是有停车单，需要改变
                    businessItem.put("name", getString(R.string.parking_now));
                    shouldRefresh = true;
                    break;
                }
            } else if (TextUtils.equals(currentName, getString(R.string.parking_now))) {
                if (status != 1) {
                    businessItem.put("name", getString(R.string.vehicle_register));
                    shouldRefresh = true;
                    break;
                }
            }
        }

        if (shouldRefresh) {
            ((SimpleAdapter) businessGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void showBookOrders(List<BookOrderInfo> bookOrders) {
        // A ViewStub can be inflated only once, because it removes itself from the layout. The
        // null check guards against a second inflate, and the scrolling text's animation timing
        // and listener are set up just on that first pass.
        if (bookOrderView == null) {
            bookOrderStub = (ViewStub) rootView.findViewById(R.id.book_order_stub);
            bookOrderView = bookOrderStub.inflate();
            autoSwitchText = (AutoSwitchText) bookOrderView.findViewById(R.id.auto_switch_text);
            autoSwitchText.setAnimTime(500);
            autoSwitchText.setTextStillTime(5000);
            autoSwitchText.setText(16, 0, getResources().getColor(com.hikvision.common.R.color.txt_black_color));
            autoSwitchText.setOnItemClickListener(new AutoSwitchText.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    AnalyticsHelper.recordChildEvent(getActivity(), "book_details", "首页入口");
                    Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                    // The click position indexes into the bookOrders list passed on the first
                    // call, which was captured when this listener was created.
                    intent.putExtra("order_no", bookOrders.get(position).getOrderNo());
                    startActivity(intent);
                }
            });
        }

        autoSwitchText.setTextList(createBookOrderTexts(bookOrders));
        autoSwitchText.startAutoScroll();
        // After inflation, ViewStub.setVisibility forwards to the inflated view, so this toggles
        // the book-order card itself.
        bookOrderStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBookOrdersEmpty() {
        // The stub field stays null until the first inflation, so there is nothing to hide before
        // book orders have been shown.
        if (bookOrderStub != null) {
            bookOrderStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecords(List<ParkRecordInfo> records) {
        if (parkingBillView == null) {
            initParkingBill();
        }
        // The list layout replaces the single-record layout. showSingleRecord does the reverse, so
        // only one is visible at a time.
        parkingBillItemView.setVisibility(View.GONE);
        parkingBillRecyclerView.setVisibility(View.VISIBLE);

        // A new adapter is built for each call, binding the given records directly without copying
        // them.
        CommonAdapter<ParkRecordInfo> adapter = new CommonAdapter<ParkRecordInfo>(getActivity(),
                R.layout.home_parking_bill_list_item_layout, records) {
            @Override
            protected void bindItem(ViewHolder holder, ParkRecordInfo info, int position) {
                holder.setText(R.id.park_in_time_tv, info.getParkStartTime());
                holder.setText(R.id.plate_num_tv, info.getPlateNo());
                holder.setText(R.id.park_name_tv, info.getParkingName());
                // Spacer views pad only the two ends of the horizontal list. With 3 records,
                // position 0 shows the left spacer, position 2 shows the right one, and position 1
                // shows neither.
                holder.setVisible(R.id.left_space_view, position == 0);
                holder.setVisible(R.id.right_space_view, position == records.size() - 1);
                //是否支持闸机控车
                holder.setVisible(R.id.control_lock_tv, info.getHasLock() == 1);
                holder.setOnClickListener(R.id.control_lock_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openControlLock(info);
                    }
                });
                holder.setOnClickListener(R.id.parking_bill_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.recordChildEvent(getActivity(), "bill_details_parking", "首页账单入口");
                        navigateToParking(info.getUniqueId(), info.getParkId(), info.getRecordId());
                    }
                });
            }
        };
        // Tapping anywhere on a card opens the same record detail as its bill button, and logs the
        // same analytics event.
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                AnalyticsHelper.recordChildEvent(getActivity(), "bill_details_parking", "首页账单入口");
                ParkRecordInfo record = records.get(position);
                navigateToParking(record.getUniqueId(), record.getParkId(), record.getRecordId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        parkingBillRecyclerView.setAdapter(adapter);

        parkingBillStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSingleRecord(ParkRecordInfo record) {
        if (parkingBillView == null) {
            initParkingBill();
        }

        parkingBillRecyclerView.setVisibility(View.GONE);
        parkingBillItemView.setVisibility(View.VISIBLE);
        parkingBillItemView.setTag(record);

        ((TextView) parkingBillItemView.findViewById(R.id.park_in_time_tv)).setText(record.getParkStartTime());
        ((TextView) parkingBillItemView.findViewById(R.id.plate_num_tv)).setText(record.getPlateNo());
        ((TextView) parkingBillItemView.findViewById(R.id.park_name_tv)).setText(record.getParkingName());

        //是否支持闸机控车
        parkingBillItemView.findViewById(R.id.control_lock_tv).
                setVisibility(record.getHasLock() == 1 ? View.VISIBLE : View.GONE);

        parkingBillStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToParking(String uniqueId, Long parkId, Long recordId) {
        Intent intent = new Intent(getActivity(), ParkRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putLong("park_id", parkId);
        bundle.putLong("record_id", recordId);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showFinishedRecords(final List<ParkRecordInfo> records) {
        // The click listener is attached on first inflation only. It branches on the records list
        // from that first call: one record opens its detail, while several open the payment list.
        if (parkingArrearsView == null) {
            //初始化欠费View
            parkingArrearsStub = (ViewStub) rootView.findViewById(R.id.parking_arrears_stub);
            parkingArrearsView = parkingArrearsStub.inflate();
            parkingArrearsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (records.size() == 1) {
                        AnalyticsHelper.recordChildEvent(getActivity(), "bill_details_parked", "首页入口");
                        ParkRecordInfo record = records.get(0);
                        navigateToParking(record.getUniqueId(), record.getParkId(), record.getRecordId());
                    } else {
                        AnalyticsHelper.recordChildEvent(getActivity(), "bill_list", "首页入口");
                        openParkingPayList();
                    }
                }
            });
            parkingArrearsTipTv = (TextView) parkingArrearsView.findViewById(R.id.parking_arrears_tip_tv);
        }

        // One unpaid record names its formatted plate. Two or more show only the count, for
        // example 3 records produce the "some arrears" text with 3.
        if (records.size() == 1) {
            //只有一辆车欠费
            parkingArrearsTipTv.setText(getString(R.string.vehicle_has_one_arrears_format,
                    PlateNumUtils.formatPlateNumber(getResources(), records.get(0).getPlateNo())));
        } else {
            //多辆车欠费
            parkingArrearsTipTv.setText(getString(R.string.you_has_some_arrears_format, records.size()));
        }

        parkingArrearsStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshRecords() {
        parkingBillItemView.setVisibility(View.GONE);
        parkingBillRecyclerView.setVisibility(View.VISIBLE);
        parkingBillRecyclerView.getAdapter().notifyDataSetChanged();
        parkingBillStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoParkRecords() {
        if (parkingBillStub != null) {
            parkingBillStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoFinishedRecords() {
        if (parkingArrearsStub != null) {
            parkingArrearsStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPresetAmountPayment(Integer presetAmount) {
        // The preset amount is converted with AmountUtils.fen2yuan before being formatted into the
        // toast.
        ToastUtils.showShortToast(getActivity(),
                getString(R.string.preset_amount, AmountUtils.fen2yuan(presetAmount)), false);
    }

    @Override
    public void showAffordableParking() {
        AnalyticsHelper.recordEvent(getActivity(), "home_park");
        Intent intent = new Intent(getActivity(), ParkingRegistActivity.class);
        startActivity(intent);
    }

    private void initViews() {
        //初始化扫码按钮
        ImageButton scanQRCodeButton = (ImageButton) rootView.findViewById(R.id.scan_qrcode_btn);
        // The scan entry exists only when UiConfig.isCouponOrLock() is true, and scanning requires
        // login.
        if (UiConfig.isCouponOrLock()) {
            scanQRCodeButton.setVisibility(View.VISIBLE);
            scanQRCodeButton.setOnClickListener(v -> startActivityAfterLogin(ScanQRCodeActivity.class));
        } else {
            scanQRCodeButton.setVisibility(View.GONE);
        }

        initBanner();
        initBusinessGrid();
        initMap();
        initMessageEntry();
    }

    /**
     * Configures the banner before start(), as the inline comment requires. The click listener
     * passes the page index to the presenter, which resolves which ad was tapped.
     */
    private void initBanner() {
        banner = (Banner) rootView.findViewById(R.id.banner);
        //设置样式，
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new DraweeImageLoader());
        // Starts with one empty URL so the default image shows until showAdvertisements replaces
        // the list.
        List<String> urls = new ArrayList<>();
        urls.add("");
        banner.setImages(urls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //是否自动轮播
        banner.isAutoPlay(true);
        //设置时间间隔
        banner.setDelayTime(5000);
        //设置指示器位置（轮播小点的位置）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                presenter.openAdvertisement(position);
            }
        });
    }

    /**
     * The pay entry is always first and charging is always last. Register, bag and book are
     * inserted between them by feature switches, giving 2 to 5 entries for a 5-column grid.
     */
    private void initBusinessGrid() {
        //初始化各个子菜单项
        businessItems = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("image", R.drawable.btn_home_parking_pay);
        map.put("name", getString(R.string.pay_parking_fee));
        businessItems.add(map);

        if (UiConfig.isRegisterParking()) {
            //显示停车
            map = new HashMap<>();
            map.put("image", R.drawable.btn_home_register_parking);
            map.put("name", getString(R.string.vehicle_register));
            businessItems.add(map);
        }

        //显示包车
        if (UiConfig.isBagable()) {
            map = new HashMap<>();
            map.put("image", R.drawable.btn_home_bag);
            map.put("name", getString(R.string.do_bag));
            businessItems.add(map);
        }

        //显示预约
        if (UiConfig.isBookable()) {
            map = new HashMap<>();
            map.put("image", R.drawable.btn_home_book);
            map.put("name", getString(R.string.book_park));
            businessItems.add(map);
        }

        map = new HashMap<>();
        map.put("image", R.drawable.ic_home_charging);
        map.put("name", getString(R.string.smart_charging));
        businessItems.add(map);

        businessGrid = (GridView) rootView.findViewById(R.id.main_business_grid_view);
        businessGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onBusinessItemClick(position);
            }
        });

        int businessItemNum = businessItems.size();
        businessGrid.setNumColumns(5);
        // With only the two fixed entries, the items use the horizontal layout with no spacing or
        // padding. From 3 entries up, the vertical layout is used with 10dp padding above and
        // below, converted to pixels for the screen density.
        if (businessItemNum == 2) {
            //只有2个元素
            businessGrid.setHorizontalSpacing(0);
            businessGrid.setPadding(0, 0, 0, 0);
        } else {
            businessGrid.setPadding(0, DensityUtils.dp2px(getResources(), 10), 0,
                    DensityUtils.dp2px(getResources(), 10));
        }

        // Binds the "image" key to item_img and the "name" key to item_name for each map in
        // businessItems.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), businessItems,
                businessItemNum == 2 ? R.layout.home_grid_view_item_horizontal_layout
                        : R.layout.home_grid_view_item_vertical_layout,
                new String[]{"image", "name"}, new int[]{R.id.item_img, R.id.item_name});
        businessGrid.setAdapter(adapter);
    }

    private void initMap() {
        // bindMapView and onStart run once here, because initViews runs only for the first
        // inflation. Later pause and resume cycles are forwarded by the lifecycle methods.
        mapPresenter = new BaiduMapPresenter(getActivity());
        mapView = (TextureMapView) rootView.findViewById(R.id.map_view);
        mapPresenter.bindMapView(mapView, null);
        mapPresenter.onStart();
        mapPresenter.setSelectionListener(new CoordinateListener() {
            @Override
            public void onCoordinateChanged(double lat, double lng) {
                // Acts only on the first fix after the flag is re-armed. It centers the map and
                // then loads parks around that same point.
                if (autoCenterPending) {
                    autoCenterPending = false;
                    mapPresenter.setCenter(lat, lng);
                    presenter.loadNearbyParks(lat, lng);
                }
            }

            @Override
            public void onAddressChanged(String poiName, String address) {
                // Shows the full address, and stores poiName as the located city only when it is
                // non-empty and differs from the stored value, which avoids redundant writes.
                locationTv.setText(address);
                String locateCity = UserSession.getInstance(getActivity()).getLocateCity();
                if (!TextUtils.isEmpty(poiName) && !TextUtils.equals(locateCity, poiName)) {
                    UserSession.getInstance(getActivity()).setLocateCity(poiName);
                }
            }
        });

        // Shared by the map mask and the nearby-count text, both of which switch the host to tab
        // 1. This requires the hosting activity to be MainActivity.
        View.OnClickListener mapClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setCurrentTab(1);
            }
        };
        // A view laid over the map that takes taps, so touching the preview switches tabs instead
        // of panning the map.
        mapClickMask = rootView.findViewById(R.id.map_click_mask_view);
        mapClickMask.setOnClickListener(mapClickListener);

        locationTv = (TextView) rootView.findViewById(R.id.location_tv);

        nearestParkingInfoLayout = (RelativeLayout)
                rootView.findViewById(R.id.nearest_parking_info_layout);
        nearestParkingInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.recordChildEvent(getActivity(), "park_details", "首页距离最近停车场详情入口");
                Long parkId = (Long) view.getTag();
                Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                intent.putExtra("park_id", parkId);
                startActivity(intent);
            }
        });
        parkingNameTv = (TextView) rootView.findViewById(R.id.parking_name_tv);
        parkingInfoTv = (TextView) rootView.findViewById(R.id.parking_info_tv);
        naviTv = (TextView) rootView.findViewById(R.id.navi_tv);
        // Passes the nearest park's id, stored as a tag by showNearbyParks, to
        // mapPresenter.deselectMarker.
        naviTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.recordChildEvent(getActivity(), "navigation", "首页最近停车点导航入口");
                Long parkId = (Long) view.getTag();
                mapPresenter.deselectMarker(parkId);
            }
        });

        nearbyParkingNumTv = (TextView) rootView.findViewById(R.id.nearby_parking_num_tv);
        nearbyParkingNumTv.setOnClickListener(mapClickListener);
    }

    /**
     * 消息入口初始化
     */
    private void initMessageEntry() {
        // Both the message list and its badge require login. The badge itself is refreshed by
        // updateMessageBadge on each resume.
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.message_layout);
        messageHintView = rootView.findViewById(R.id.message_hint_view);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.recordChildEvent(getActivity(), "msg_list", "首页消息入口");
                startActivityAfterLogin(UserMessageListActivity.class);
            }
        });
    }

    /**
     * Runs once, guarded by the parkingBillView null checks in its callers. It wires both layouts
     * of the bill card, so later updates only swap data and visibility.
     */
    private void initParkingBill() {
        //初始化停车账单
        parkingBillStub = (ViewStub) rootView.findViewById(R.id.parking_bill_stub);
        parkingBillView = (FrameLayout) parkingBillStub.inflate();

        //单条记录
        parkingBillItemView = parkingBillView.findViewById
                (R.id.parking_bill_single_item_layout);
        parkingBillItemView.setClickable(true);
        parkingBillItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.recordChildEvent(getActivity(), "bill_details_parking", "首页账单入口");
                ParkRecordInfo record = (ParkRecordInfo) view.getTag();
                navigateToParking(record.getUniqueId(), record.getParkId(), record.getRecordId());
            }
        });
        parkingBillItemView.findViewById(R.id.parking_bill_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.recordChildEvent(getActivity(), "bill_details_parking", "首页账单入口");
                // Reads the record from the item view's tag, which showSingleRecord set, rather
                // than from any captured variable.
                ParkRecordInfo record = (ParkRecordInfo) parkingBillItemView.getTag();
                navigateToParking(record.getUniqueId(), record.getParkId(), record.getRecordId());
            }
        });
        parkingBillItemView.findViewById(R.id.control_lock_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkRecordInfo record = (ParkRecordInfo) parkingBillItemView.getTag();
                openControlLock(record);
            }
        });

        //初始化多条记录
        parkingBillRecyclerView = (RecyclerView) parkingBillView.findViewById(R.id.parking_bill_list_recycler_view);
        // Horizontal orientation lays several bill cards out side by side, which is why
        // showRecords adds spacers only at the list ends.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.HORIZONTAL);
        parkingBillRecyclerView.setLayoutManager(manager);
    }

    /**
     * Builds one styled line per order for the auto-scrolling text, keeping the order of
     * bookOrders so click positions map back to orders.
     */
    private List<CharSequence> createBookOrderTexts(List<BookOrderInfo> bookOrders) {
        List<CharSequence> texts = new ArrayList<>(bookOrders.size());
        SpannableString spannableString;
        for (BookOrderInfo orderInfo : bookOrders) {
            String bookEndTime = DateUtils.timeStampToTime(orderInfo.getEndTime());
            String text = getString(R.string.book_will_end_at_time_format,
                    PlateNumUtils.formatPlateNumber(getResources(), orderInfo.getPlateNo()),
                    bookEndTime);
            spannableString = new SpannableString(text);
            //黑色
            int offset = text.indexOf(bookEndTime);
            SpanStringUtils.setColorSpan(spannableString,
                    getResources().getColor(com.hikvision.common.R.color.txt_black_color),
                    0, spannableString.length());
            //强调色
            SpanStringUtils.setColorSpan(spannableString,
                    getResources().getColor(R.color.colorAccent), offset, offset + bookEndTime.length());
            texts.add(spannableString);
        }
        return texts;
    }

    private void updateMessageBadge() {
        // The unread count is read from shared preferences under a per-user key, with a default of
        // 0. The badge shows only for a logged-in user whose count is above 0.
        if (session.isLoggedIn() && (int) SPUtils.get(getActivity(), "MESSAGE_RECEIVED_COUNT_" + session.getUserId(), 0) > 0) {
            messageHintView.setVisibility(View.VISIBLE);
        } else {
            messageHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each ad to its picture URL in order, so banner positions line up with list indices. A
     * null or empty list yields a single empty URL, which shows the default picture.
     */
    private List<String> buildAdvertisementUrls(List<AdvertisingInfo> advertisings) {
        List<String> urls = new ArrayList<>();
        if (advertisings != null && advertisings.size() > 0) {
            for (int i = 0, j = advertisings.size(); i < j; ++i) {
                urls.add(advertisings.get(i).getPicUrl());
            }
        } else {
            urls.add("");
        }
        return urls;
    }

    /**
     * Dispatches on the entry's drawable id rather than its position or label. Optional entries
     * shift positions, and showUnregisteredStatus rewrites labels, but the ids stay fixed.
     */
    private void onBusinessItemClick(int position) {
        int resourceId = (int) businessItems.get(position).get("image");
        switch (resourceId) {
            case R.drawable.btn_home_parking_pay:
                //缴停车费
                startActivityAfterLogin(ParkingPayListActivity.class);
                break;
            case R.drawable.btn_home_register_parking:
                //登记停车
                runAfterLogin(() -> presenter.checkParkingStatus(true));
                break;
            case R.drawable.btn_home_bag:
                //包场
                AnalyticsHelper.recordEvent(getActivity(), "home_bag");
                startActivityAfterLogin(BagableParkingListActivity.class);
                break;
            case R.drawable.btn_home_book:
                //预约
                AnalyticsHelper.recordEvent(getActivity(), "home_book");
                startActivityAfterLogin(BookParkingListActivity.class);
                break;
            case R.drawable.ic_home_charging:
                //充电
                startActivityAfterLogin(ChargingH5Activity.class);
                break;
            default:
                break;
        }
    }

    private void openParkingPayList() {
        startActivity(new Intent(getActivity(), ParkingPayListActivity.class));
    }

    /**
     * Builds the lock descriptor from the record's park, name and berth. It is passed as a
     * Serializable inside a nested Bundle, the same "bundle" extra layout used by
     * navigateToParking.
     */
    private void openControlLock(ParkRecordInfo record) {
        HikLock hikLock = new HikLock();
        hikLock.setLockType(2);
        hikLock.setParkId(record.getParkId());
        hikLock.setParkingName(record.getParkingName());
        hikLock.setBerthNo(record.getBerthNo());

        Bundle bundle = new Bundle();
        bundle.putSerializable("hik_lock", hikLock);
        Intent intent = new Intent(getActivity(), ControlLockActivity.class);
        intent.putExtra("bundle", bundle);

        startActivity(intent);
    }
    /**
     * 查找离自己最近的停车场
     *
     * @param parkList 车场列表
     * @return 最近车场item
     */
    private ParkingInfo findNearestParking(List<ParkingInfo> parkList) {
        // Returns the first park whose getIsNearest() is 1, or null when none is flagged, in which
        // case showNearbyParks hides the nearest-park row.
        for (ParkingInfo parkingInfo : parkList) {
            //标识是否为最近车场
            if (parkingInfo.getIsNearest() == 1) {
                return parkingInfo;
            }
        }
        return null;
    }

    private void hideRegisterLoginHint() {
        if (registerLoginView != null) {
            registerLoginView.setVisibility(View.GONE);
        }
    }

    private void showRegisterLoginHint() {
        // Inflated on the first logged-out resume. After that, only visibility is toggled, and
        // hideRegisterLoginHint does nothing until this has run.
        if (registerLoginView == null) {
            registerLoginStub = (ViewStub) rootView.findViewById(R.id.register_login_stub);
            registerLoginView = registerLoginStub.inflate();
            registerLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToLogin();
                }
            });
        }
        registerLoginView.setVisibility(View.VISIBLE);
    }

    /**
     * 在地图上添加附近停车场标记
     *
     * @param nearbyParkingInfos 附近停车场列表
     */
    public void addParkMarkers(List<ParkingInfo> nearbyParkingInfos) {
        mapPresenter.onStop();

        // Each marker's icon encodes the park's flags and free-space count. Only the nearest
        // park's marker carries an extra Bundle with its id and name, while every marker is also
        // registered under its park id.
        for (ParkingInfo info : nearbyParkingInfos) {
            BitmapDescriptor bd = MarkerIconFactory.createMarkerIcon(getActivity(),
                    info.getIsShort() == 1,
                    info.getIsOnline() == 1,
                    info.getLeftParkingSpaceNum(),
                    false,
                    info.getParkingType(),
                    info.getCanBeCharge() == 1,
                    info.getIsNearest() == 1);
            Bundle mapExtraInfo = null;
            if (info.getIsNearest() == 1) {
                mapExtraInfo = new Bundle();
                mapExtraInfo.putLong("park_id", info.getParkId());
                mapExtraInfo.putString("park_name", info.getParkingName());
            }
            mapPresenter.addMarker(Double.valueOf(info.getLatitude()),
                    Double.valueOf(info.getLongitude()), bd, mapExtraInfo, info.getParkId());
        }

    }

    /**
     * Banner image loader: a null or empty path shows the default advertising drawable, and any
     * other path is loaded as a URI.
     */
    public class DraweeImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String url = (String) path;
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(R.drawable.bg_default_advertising);
            } else {
                imageView.setImageURI(Uri.parse(url));
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            //使用fresco，需要创建自己的ImageView
            SimpleDraweeView imageView = (SimpleDraweeView)
                    getActivity().getLayoutInflater().inflate(R.layout.ads_pic_simple_drawee_view, null);
            return imageView;
        }
    }
}
