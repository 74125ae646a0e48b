/*
 * Shows nearby parking as map markers together with a draggable list sheet, plus a second bottom
 * sheet that hosts a parking detail fragment. The presenter pushes results in through the
 * MapListView callbacks (showSearchResults, updateParkingStatus, showParkingCount,
 * showNearbyList). These add, redraw or remove markers through the MapController by park id,
 * and each marker carries a Bundle of status fields. Tapping a list row, or restoring a saved
 * selection, highlights that marker and opens the detail sheet. Hiding the detail sheet removes
 * the fragment, fades the list controls back in and relocates the map. onCreate must run before
 * onCreateView because the map controller is created there, and the view tree is built once and
 * reused.
 */
package com.hikvision.park.main.map;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.cloud.api.UserSession;
import com.cloud.api.bean.Collection;
import com.cloud.api.bean.ParkingInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.common.location.BaiduMapPresenter;
import com.hikvision.park.common.map.callback.MapController;
import com.hikvision.park.common.map.callback.MapEventListener;
import com.hikvision.park.common.oneshot.ShowOnceGuard;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.detail.ParkingDetailFragment;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.collection.UserCollectionListActivity;
import com.lcodecore.LabelLayout;

import e.g.a.c.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建地图主页面列表
 * */
public class MapNearbyFragment extends BaseMvpFragment<MapListPresenter> implements MapListView,
        MapEventListener, ParkingDetailFragment.ParkingDetailListener {

    /**
     * Label text resources, indexed in step with FILTER_TYPES. setupFilterLabels reads both arrays
     * with the same index, so they must keep the same length and order.
     */
    private static final int[] FILTER_NAME_RES = new int[]{R.string.all, R.string.bookable,
            R.string.bagable, R.string.rechargeable};
    /**
     * Filter codes, used as label ids. Code 0 is the "all" label that the check listener treats
     * specially; codes 1 to 3 get a label only when UiConfig enables the matching feature.
     */
    private static final int[] FILTER_TYPES = new int[]{0, 1, 2, 3};
    
    /**
     * Collect item of the options menu, assigned in onCreateOptionsMenu. It stays null until the
     * menu is first built, which onCollectStateChanged checks for.
     */
    private MenuItem collectMenuItem;

    /**
     * Rebuilt on every showCollections call; each item click dismisses it.
     */
    private PopupWindow collectionPopup;
    /**
     * Latest collect state reported by the detail fragment, kept so that onCreateOptionsMenu can
     * pick the right icon whenever the menu is rebuilt.
     */
    private boolean collected;

    private TextView nearbyInfoTv;
    private ImageButton collectionButton;

    private RelativeLayout parkingDetailBottomSheet;
    private String cityName;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout toolBarLayout;
    private ParkingDetailFragment parkingDetailFragment;
    private View rootView;

    private RecyclerView parkingListRecyclerView;
    private LinearLayout parkingListTopBarLayout;
    private LinearLayout sortTableBarLayout;

    /**
     * Last settled state of the detail sheet: only hidden, collapsed or expanded are stored, never
     * dragging or settling. The collapse branch reads it to tell whether the sheet came up from
     * hidden and the map must be recentred.
     */
    private int sheetState = BottomSheetBehavior.STATE_COLLAPSED;

    private BottomSheetBehavior<RelativeLayout> listBehavior;
    private BottomSheetBehavior<RelativeLayout> detailSheetBehavior;
    /**
     * Callback of the list sheet. It also holds the scroll lock and the pending target state that
     * other methods toggle.
     */
    private ListSheetCallback listSheetCallback;

    private RelativeLayout parkingListBottomSheet;
    private TextView searchTv;
    private MapController mapManager;

    private ImageView poleIv;
    private RelativeLayout parkingTypeFilterLayout;
    /**
     * Views faded out together when the detail sheet opens and faded back in when it hides.
     * collectFadeViews fills this list once, after both sheets are set up.
     */
    private List<View> fadeViews;
    private RelativeLayout bottomBtnLayout;
    private RelativeLayout topLayout;
    /**
     * Destination chosen in the search screen. While set, onResume pans to it instead of
     * refreshing and onMapDoubleClick leaves the map centre alone. showParkingCount clears it
     * after using it once, and showLoadError clears it without using it.
     */
    private LatLng searchLatLng;

    private RelativeLayout bagBtnLayout;
    private RelativeLayout bookBtnLayout;
    /**
     * Holds the bag and book buttons. Its tag is a Boolean saying whether either button applies;
     * the detail sheet's onSlide reads it to decide whether to show the buttons again.
     */
    private View bagBookBtnLayout;

    /**
     * False while a parking detail is open. It stops onMapReady from collapsing the list;
     * onMapDoubleClick sets it back to true.
     */
    private boolean mapMoveEnabled = true;


    /**
     * Packs a park's marker status into the Bundle that travels with its marker. The integer flags
     * become booleans, for example is_offline is true when getIsOnline() is 0. addParkMarker,
     * refreshSelectedMarker and updateParkingStatus read these same keys back. req_ts stamps the
     * batch: showSearchResults passes the same timestamp to removeOverlay after it has handled
     * every park.
     */
    private Bundle buildParkBundle(ParkingInfo parkingInfo, long reqTs) {
        Bundle bundle = new Bundle();
        bundle.putLong("park_id", parkingInfo.getParkId());
        bundle.putInt("park_type", parkingInfo.getParkingType());
        bundle.putString("park_name", parkingInfo.getParkingName());
        bundle.putInt("left_space_num", parkingInfo.getLeftParkingSpaceNum());
        bundle.putBoolean("is_short", parkingInfo.getIsShort() == 1);
        bundle.putBoolean("is_offline", parkingInfo.getIsOnline() == 0);
        bundle.putBoolean("can_charge", parkingInfo.getCanBeCharge() == 1);
        bundle.putBoolean("is_nearest", parkingInfo.getIsNearest() == 1);
        bundle.putLong("req_ts", reqTs);
        return bundle;
    }

    /**
     * Raises or lowers a sheet to show whether it is at rest. On Lollipop and later it animates
     * translationZ to 16dp or back to 0. Older platforms have no translationZ, so a shadowed
     * background plus 7dp of top padding stands in for it.
     */
    private void setSheetElevation(RelativeLayout sheet, boolean elevate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sheet.animate().translationZ(elevate ? dpToPx(16) : 0).start();
        } else {
            // Without translationZ, emulate the raised sheet with a shadowed background
            if (elevate) {
                sheet.setBackgroundResource(R.drawable.bg_bottom_sheet);
                sheet.setPadding(0, dpToPx(7), 0, 0);
            } else {
                sheet.setBackgroundColor(Color.WHITE);
                sheet.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Starts one shared AlphaAnimation of 125 ms on every view. The int arguments are only ever 0
     * or 1, which match AlphaAnimation's 0 to 1 float range.
     */
    private void fadeViews(List<View> views, int startAlpha, int endAlpha, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setDuration(125);
        animation.setAnimationListener(listener);
        for (View view : views) {
            view.startAnimation(animation);
        }
    }

    /**
     * Stores parkId on the sheet's tag and turns off map-driven list collapsing. If the sheet is
     * not yet on screen, it fades the list controls out, sizes the sheet, then either creates the
     * detail fragment with this id or asks the existing one to load it. The fragment is created on
     * first use and again after hideParkingDetail has nulled it. If the sheet is already showing,
     * only the content is reloaded.
     */
    private void showParkingDetail(long parkId) {
        mapMoveEnabled = false;
        parkingDetailBottomSheet.setTag(parkId);
        if (!parkingDetailBottomSheet.isShown()) {
            hideFadeViews();

            // The size is set before the sheet becomes visible, so its first layout already uses
            // coordinator height minus toolbar height.
            resizeDetailSheet();

            parkingDetailBottomSheet.setVisibility(View.VISIBLE);

            if (parkingDetailFragment == null) {
                parkingDetailFragment = new ParkingDetailFragment();
                Bundle args = new Bundle();
                args.putLong("park_id", parkId);
                args.putBoolean("from_map", true);
                parkingDetailFragment.setArguments(args);
                parkingDetailFragment.setListener(this);
                ActivityUtils.addFragmentToActivity(getChildFragmentManager(),
                        parkingDetailFragment, R.id.parking_detail_ui_container);
            } else {
                parkingDetailFragment.loadDetail(parkId);
            }

            // When the sheet is already collapsed, the setState below reports no new state. So the
            // raise and map move that the collapse callback would normally do are done here. The
            // 50 ms delay lets the sheet lay out first, so that moveMapToPark reads a valid
            // getTop.
            if (detailSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                setSheetElevation(parkingDetailBottomSheet, true);
                parkingDetailBottomSheet.postDelayed(this::moveMapToPark, 50);
            }
            detailSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            parkingDetailFragment.loadDetail(parkId);
        }
    }

    /**
     * Rebuilds the park's marker icon from its bundle with the selected flag (fifth argument) set
     * to true, then swaps it in. Missing keys default to 0 or false. refreshSelectedMarker does
     * the reverse with false.
     */
    private void addParkMarker(Bundle extra) {
        long parkId = extra.getLong("park_id");
        int parkType = extra.getInt("park_type", 0);
        int leftParkingSpaceNum = extra.getInt("left_space_num", 0);
        boolean isShort = extra.getBoolean("is_short", false);
        boolean isOffline = extra.getBoolean("is_offline", false);
        boolean canCharge = extra.getBoolean("can_charge");
        boolean isNearest = extra.getBoolean("is_nearest");
        BitmapDescriptor icon = MarkerIconFactory.createMarkerIcon(getActivity(), isShort, !isOffline,
                leftParkingSpaceNum, true, parkType,
                canCharge, isNearest);
        mapManager.setMarkerIcon(parkId, icon);
    }

    private int getToolBarHeight() {
        // measure(0, 0) passes UNSPECIFIED for both specs, so this returns the toolbar's wanted
        // height even while it is GONE or has never been laid out.
        toolBarLayout.measure(0, 0);
        return toolBarLayout.getMeasuredHeight();
    }

    /**
     * Removing the fragment and nulling the field makes the next showParkingDetail create a fresh
     * one. Resetting the tag to false keeps the detail sheet's onSlide from showing the bag and
     * book buttons again. The removal is also put on the back stack.
     */
    private void hideParkingDetail() {
        parkingDetailBottomSheet.setVisibility(View.GONE);
        bagBookBtnLayout.setVisibility(View.GONE);
        bagBookBtnLayout.setTag(false);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(parkingDetailFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        this.parkingDetailFragment = null;
    }

    /**
     * Fades the list controls from opaque to clear, then marks them INVISIBLE when the animation
     * ends. An AlphaAnimation leaves the view's own alpha and visibility unchanged, so without
     * that step they would reappear at the end. INVISIBLE keeps their layout space.
     */
    private void hideFadeViews() {
        fadeViews(fadeViews, 1, 0, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for (View view : fadeViews) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Builds one label for each filter type whose feature is enabled. For example, with only
     * charging enabled the labels get ids "0" and "3" and names from FILTER_NAME_RES[0] and [3].
     * The index i advances even for skipped types, which keeps names aligned with codes.
     */
    private void setupFilterLabels() {
        LabelLayout labelLayout = rootView.findViewById(R.id.label_layout);
        List<com.lcodecore.a> labels = new ArrayList<>();
        int i = 0;
        for (int type : FILTER_TYPES) {
            if (type != 1 || UiConfig.isBookable()) {
                if (type != 2 || UiConfig.isBagable()) {
                    if (type != 3 || UiConfig.isCharging()) {
                        LabelItem item = new LabelItem();
                        item.id = String.valueOf(type);
                        item.name = getString(FILTER_NAME_RES[i]);
                        labels.add(item);
                    }
                }
            }
            i++;
        }
        labelLayout.setLabels(labels);
        // allSelected is true while the "all" label is the active choice. It starts true, matching
        // an unfiltered first load.
        labelLayout.setOnCheckChangedListener(new LabelLayout.b() {
            boolean allSelected = true;

            @Override
            public void a() {
                // nop
            }

            @Override
            public void a(com.lcodecore.a label, boolean isChecked) {
                // The label id is the filter code as a string, parsed back here.
                int typeCode = Integer.valueOf(label.getId());
                // Code 0 is the "all" label. Unchecking it is undone when no other label is
                // checked, so at least one label always stays checked.
                if (typeCode == 0) {
                    if (!isChecked) {
                        if (labelLayout.getCheckedLabelsCount() == 0) {
                            // NOTE: cannot uncheck all labels
                            ((CheckBox) labelLayout.getChildAt(0)).setChecked(true);
                        }
                        return;
                    }
                    // Once checked, "all" is disabled so the user cannot clear it by hand;
                    // checking a type label enables it again. With only "all" checked (count at
                    // most 1) there is nothing to clear or reload.
                    labelLayout.getChildAt(0).setEnabled(false);
                    allSelected = true;
                    if (labelLayout.getCheckedLabelsCount() <= 1) {
                        return;
                    }
                    // NOTE: user selected all item, uncheck other labels
                    for (int i = 1; labelLayout.getChildAt(i) != null; i++) {
                        //noinspection ConstantConditions
                        ((CheckBox) labelLayout.getChildAt(i)).setChecked(false);
                    }
                    // Other labels were checked, so they are cleared above and the presenter
                    // reloads without filters.
                    presenter.resetAndReload();
                } else {
                    // A type label was checked: leave all mode, make "all" clickable again,
                    // uncheck it and record analytics. If that uncheck is reported back to this
                    // listener, the code-0 branch sees this label still checked and returns.
                    if (isChecked) {
                        allSelected = false;
                        labelLayout.getChildAt(0).setEnabled(true);
                        ((CheckBox) labelLayout.getChildAt(0)).setChecked(false);
                        AnalyticsHelper.recordChildEvent(getActivity(), "park_filter_business_type",
                                typeLabel(Integer.valueOf(label.getId())));
                    }
                    // Outside all mode, every change sends the full set of checked ids, for
                    // example ["1", "3"] when bookable and charging are checked.
                    if (!allSelected) {
                        List<String> checkedLabelIds =
                            labelLayout.getCheckedLabelIds();
                        presenter.applyFilterCodes(checkedLabelIds);
                    } else {
                        presenter.resetAndReload();
                    }
                }
            }

            // Maps a filter code to its analytics label. Codes other than 1 to 3 give an empty
            // string.
            private String typeLabel(Integer id) {
                switch (id) {
                    case 1:
                        return "可预订车位";
                    case 2:
                        return "可包月车位";
                    case 3:
                        return "充电车位";
                    default:
                        return "";
                }
            }
        });
    }

    /**
     * Wires the detail sheet's views. The bag and book click lambdas read parkingDetailFragment
     * when clicked, so they always reach whichever fragment is current.
     */
    private void setupDetailSheet() {
        toolBarLayout = rootView.findViewById(R.id.parking_detail_tool_bar_layout);

        parkingDetailBottomSheet = rootView.findViewById(R.id.parking_detail_bottom_sheet);
        bagBookBtnLayout = rootView.findViewById(R.id.bag_book_btn_layout);
        bagBtnLayout = rootView.findViewById(R.id.bag_btn_layout);
        ((TextView) rootView.findViewById(R.id.bag_btn)).setOnClickListener(v -> parkingDetailFragment.onBagClicked());
        bookBtnLayout = rootView.findViewById(R.id.book_btn_layout);
        ((TextView) rootView.findViewById(R.id.book_btn)).setOnClickListener(v -> parkingDetailFragment.onBookClicked());

        detailSheetBehavior = BottomSheetBehavior.from(parkingDetailBottomSheet);
        detailSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 底部滑动时动画控件
                if (slideOffset < 0) {
                    bagBookBtnLayout.setVisibility(View.GONE);
                } else if ((Boolean) bagBookBtnLayout.getTag()) {
                    bagBookBtnLayout.setVisibility(View.VISIBLE);
                }
                // The toolbar appears only once the sheet's top is within twice the toolbar height
                // of the top edge. With a 56 px toolbar it shows below top 112. translationY =
                // toolbar height − top, so it is −56 at top 112 and 0 at top 56. Its alpha follows
                // slideOffset.
                if (bottomSheet.getTop() < getToolBarHeight() * 2) {
                    toolBarLayout.setVisibility(View.VISIBLE);
                    toolBarLayout.setAlpha(slideOffset);
                    toolBarLayout.setTranslationY(-bottomSheet.getTop() + toolBarLayout.getHeight());
                } else {
                    toolBarLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The options menu depends on whether this sheet is expanded, so it is rebuilt on
                // drag, settle and expand. A drag also lowers the sheet.
                if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                    setSheetElevation(parkingDetailBottomSheet, false);
                    //noinspection ConstantConditions
                    getActivity().invalidateOptionsMenu();
                } else if (BottomSheetBehavior.STATE_SETTLING == newState
                        || BottomSheetBehavior.STATE_EXPANDED == newState) {
                    //noinspection ConstantConditions
                    getActivity().invalidateOptionsMenu();
                } else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    // Reaching collapsed from expanded or hidden raises the sheet again. Coming up
                    // from hidden also recentres the map; the delay lets getTop settle first.
                    if (sheetState != BottomSheetBehavior.STATE_COLLAPSED) {
                        setSheetElevation(parkingDetailBottomSheet, true);
                        if (sheetState == BottomSheetBehavior.STATE_HIDDEN) {
                            parkingDetailBottomSheet.postDelayed(() -> moveMapToPark(), 50);
                        }
                    }
                } else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    // Hidden: the selected marker gets its plain icon back, the pole fades in from
                    // alpha 0 to 255, the map relocates, the list controls return and the detail
                    // fragment is removed.
                    refreshSelectedMarker();

                    poleIv.setImageAlpha(0);
                    poleIv.setVisibility(View.VISIBLE);
                    // ObjectAnimator drives setImageAlpha through the "imageAlpha" property, from
                    // the 0 set above up to 255.
                    ObjectAnimator animator = ObjectAnimator.ofInt(poleIv, "imageAlpha", 255);
                    animator.start();
                    mapManager.locate();

                    showListAnimated();
                    hideParkingDetail();
                }


                // Only settled states are recorded, so sheetState always tells where a later
                // collapse came from.
                if (newState == BottomSheetBehavior.STATE_HIDDEN
                    || newState == BottomSheetBehavior.STATE_COLLAPSED
                    || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetState = newState;
                }

                onSheetStateChanged(newState);
            }
        });
    }

    /**
     * Sets up the list sheet: an 88dp peek, an expanded top 120dp from the parent's top, and
     * fitToContents off so that the half-expanded state at 30% height is used. Scrolling starts
     * locked and is unlocked by showParkingCount once parks are found.
     */
    private void setupListSheet() {
        listSheetCallback = new ListSheetCallback();
        sortTableBarLayout = rootView.findViewById(R.id.sort_table_bar_layout);
        ImageView anchorIv = rootView.findViewById(R.id.anchor_gripper_iv);
        parkingListBottomSheet = rootView.findViewById(R.id.parking_list_bottom_sheet);
        LinearLayout labelLL = rootView.findViewById(R.id.label_ll);
        topLayout = rootView.findViewById(R.id.top_layout);
        parkingListTopBarLayout = rootView.findViewById(R.id.parking_list_top_bar_layout);
        parkingListRecyclerView = rootView.findViewById(R.id.parking_list_recycler_view);
        parkingListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        parkingListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayout.HORIZONTAL, 1, getResources().getColor(R.color.navigation_divider_line_color)));
        parkingListRecyclerView.setVisibility(View.INVISIBLE);


        listBehavior = BottomSheetBehavior.from(parkingListBottomSheet);
        // setScrollEnabled touches parkingListRecyclerView, so it must come after the findViewById
        // above.
        listSheetCallback.setScrollEnabled(false);
        // showParkingCount compares the peek height against this same 88dp value.
        listBehavior.setPeekHeight(dpToPx(88));
        listBehavior.setExpandedOffset(dpToPx(120));
        listBehavior.setFitToContents(false);
        listBehavior.setHalfExpandedRatio(.3f);
        listBehavior.setBottomSheetCallback(listSheetCallback);

        TabLayout tabLayout = rootView.findViewById(R.id.sort_tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 selects sort type 1 and position 1 selects sort type 2. Other
                // positions and reselecting a tab change nothing.
                int position = tab.getPosition();
                if (position == 0) {
                    presenter.setSortType(1);
                } else if (position == 1) {
                    presenter.setSortType(2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        setupFilterLabels();

        nearbyInfoTv = rootView.findViewById(R.id.nearby_info_tv);
        nearbyInfoTv.setText(getString(R.string.no_parking_found_nearby));
    }

    /**
     * Reads fields set in onCreateView and in both setup methods, so it must run after all of
     * them.
     */
    private void collectFadeViews() {
        fadeViews = new ArrayList<>();
        fadeViews.add(parkingListBottomSheet);
        fadeViews.add(sortTableBarLayout);
        fadeViews.add(parkingListTopBarLayout);
        fadeViews.add(searchTv);
        fadeViews.add(parkingTypeFilterLayout);
        fadeViews.add(bottomBtnLayout);
    }

    /**
     * true shows the list and hides the info text; false does the reverse. Only alpha changes
     * here, not visibility.
     */
    private void setListTextVisible(boolean visible) {
        nearbyInfoTv.setAlpha(visible ? 0 : 1);
        parkingListRecyclerView.setAlpha(visible ? 1 : 0);
    }

    private void resetLocation() {
        // Turns location tracking back on in the map controller.
        mapManager.setLocationEnabled(true);
    }

    private int dpToPx(int dp) {
        return DensityUtils.dp2px(getResources(), dp);
    }

    /**
     * saveState returns the bundle of the selected marker, or null when none is selected, in which
     * case nothing changes. The icon is rebuilt with the selected flag false and passed to
     * setHighlightIcon.
     */
    private void refreshSelectedMarker() {
        if (mapManager.saveState() == null) {
            return;
        }
        Bundle extra = mapManager.saveState();
        long parkId = extra.getLong("park_id");
        int parkType = extra.getInt("park_type", 0);
        int leftParkingSpaceNum = extra.getInt("left_space_num", 0);
        boolean isShort = extra.getBoolean("is_short", false);
        boolean isOffline = extra.getBoolean("is_offline", false);
        boolean canCharge = extra.getBoolean("can_charge");
        boolean isNearest = extra.getBoolean("is_nearest");
        BitmapDescriptor icon = MarkerIconFactory.createMarkerIcon(getActivity(), isShort, !isOffline,
                leftParkingSpaceNum, false, parkType,
                canCharge, isNearest);
        mapManager.setHighlightIcon(parkId, icon);
    }

    @Override
    public MapListPresenter createPresenter() {
        return new MapListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void onCoordinateChanged(double latitude, double longitude) {
        // nop
    }

    /**
     * Shows the address in the search box and keeps the city for openSearch. The session's locate
     * city is written only when the new city is non-empty and differs from the stored one.
     */
    @Override
    public void onAddressChanged(String city, String address) {
        searchTv.setText(address);
        cityName = city;
        UserSession session = UserSession.getInstance(getActivity());
        String locateCity = session.getLocateCity();
        if (!TextUtils.isEmpty(city) && !TextUtils.equals(locateCity, city)) {
            UserSession.getInstance(getActivity()).setLocateCity(city);
        }
    }

    /**
     * Any non-zero count, for example 3, half-expands the list and shows it. A count of 0
     * collapses the sheet and shows the info text instead.
     */
    private void setSheetByCount(int count) {
        if (count >= 1) {
            listBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            setListTextVisible(true);
        } else {
            listBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            setListTextVisible(false);
        }
    }

    /**
     * Fades the list controls from clear to opaque, and sets them VISIBLE again when the animation
     * ends.
     */
    private void showListAnimated() {
        fadeViews(fadeViews, 0, 1, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parkingListBottomSheet.setVisibility(View.VISIBLE);
                for (View view : fadeViews) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The adapter is created only on the first call; later calls just notify it. The row click
     * handler keeps the list from that first call, so positions always index that same list
     * instance.
     */
    @Override
    public void showNearbyList(ArrayList<ParkingInfo> parkingInfos, boolean updateSheet) {
        if (parkingListRecyclerView.getAdapter() != null) {
            //noinspection ConstantConditions
            parkingListRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // Each row shows name, address, free spaces, price rule, feature attributes and
            // distance, and is greyed out when the park is offline.
            CommonAdapter<ParkingInfo> listAdapter = new CommonAdapter<ParkingInfo>(getActivity(),
                    R.layout.parking_list_item_layout, parkingInfos) {
                @Override
                protected void bindItem(ViewHolder holder, ParkingInfo item, int position) {
                    boolean isOnline = item.getIsOnline() == 1;
                    holder.setText(R.id.parking_name_tv, item.getParkingName());
                    holder.setTextColor(R.id.parking_name_tv, getResources().getColor(isOnline ? android.R.color.black : R.color.form_title_text_color));
                    holder.setText(R.id.parking_addr_tv, item.getParkingAddr());
                    holder.setTextColor(R.id.parking_addr_tv, getResources().getColor(isOnline ? android.R.color.black : R.color.form_title_text_color));

                    // Online parks show the free-space count in the format string; offline parks
                    // show the offline text in light grey.
                    holder.setText(R.id.left_parking_space_num_tv, isOnline ?
                            getString(R.string.left_parking_space_num_format, item.getLeftParkingSpaceNum())
                            : getString(R.string.offline_state));
                    holder.setTextColor(R.id.left_parking_space_num_tv, getResources().getColor(isOnline ? R.color.form_title_text_color : R.color.form_light_gray));

                    String chargingRule = item.getChargingRule();
                    // The price rule gets a leading middle dot so it joins the free-space text; an
                    // empty rule shows nothing.
                    holder.setText(R.id.charging_rule_tv, TextUtils.isEmpty(chargingRule)
                            ? "" : "·" + chargingRule);
                    holder.setTextColor(R.id.charging_rule_tv,
                            getResources().getColor(isOnline ? R.color.form_title_text_color : R.color.form_light_gray));
                    if (isOnline) {
                        // Features are joined with middle dots, for example bookable and
                        // rechargeable give "bookable·rechargeable" from the attr strings. An
                        // online park with no features shows an empty but visible line.
                        StringBuilder attrs = new StringBuilder();
                        if (item.getCanBeBooked() == 1) { // 可预订
                            attrs.append(getString(R.string.attr_bookable));
                        }
                        if (item.canBeBaged()) { // 可包月
                            if (attrs.length() > 0) {
                                attrs.append("·");
                            }
                            attrs.append(getString(R.string.attr_bagable));
                        }
                        if (item.getCanBeCharge() == 1) { // 可充电
                            if (attrs.length() > 0) {
                                attrs.append("·");
                            }
                            attrs.append(getString(R.string.attr_rechargeable));
                        }
                        holder.setVisible(R.id.parking_attrs_tv, true);
                        holder.setText(R.id.parking_attrs_tv, attrs.toString());
                    } else {
                        holder.setVisible(R.id.parking_attrs_tv, false);
                    }

                    String distance = DistanceConverter.m2km(getResources(), item.getDistance());
                    holder.setText(R.id.navi_img_tv, distance);
                    holder.setTextColor(R.id.navi_img_tv, isOnline ? getResources().getColor(android.R.color.black)
                            : getResources().getColor(R.color.form_title_text_color));

                    // Tapping the distance records navigation analytics and deselects this park's
                    // marker.
                    holder.setOnClickListener(R.id.navi_img_tv, v -> {
                        AnalyticsHelper.recordChildEvent(getActivity(), "navigation", "停车场列表导航入口");
                        mapManager.deselectMarker(item.getParkId());
                    });
                }
            };
            listAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Highlights the tapped park's marker using its stored bundle, then opens its
                    // detail.
                    long parkId = parkingInfos.get(position).getParkId();
                    addParkMarker(mapManager.getMarkerExtra(parkId));
                    showParkingDetail(parkId);
                    AnalyticsHelper.recordChildEvent(getActivity(), "park_details", "地图页停车场详情入口");
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // EmptyWrapper shows empty_view_after_filter instead of rows when the list is empty.
            EmptyWrapper<ParkingInfo> wrapper = new EmptyWrapper<>(listAdapter);
            wrapper.setEmptyView(R.layout.empty_view_after_filter);
            parkingListRecyclerView.setAdapter(wrapper);
        }

        // The sheet is moved only when asked and only when there are results; an empty list leaves
        // it where it is.
        if (updateSheet && !parkingInfos.isEmpty()) {
            setSheetByCount(parkingInfos.size());
        }
    }

    /**
     * Sizes the detail sheet so that, when expanded, it ends just below the toolbar. For example,
     * a 1920 px coordinator with a 168 px toolbar gives a 1752 px sheet.
     */
    private void resizeDetailSheet() {
        ViewGroup.LayoutParams layoutParams = parkingDetailBottomSheet.getLayoutParams();
        layoutParams.height = coordinatorLayout.getHeight() - getToolBarHeight();
        parkingDetailBottomSheet.setLayoutParams(layoutParams);
    }

    /**
     * Applies each list-sheet state. Collapsed hides the rows, restores the park-type filter when
     * it is in use and raises the sheet. Dragging, settling and expanded show the rows on a
     * lowered sheet. Half-expanded pins the headers where updateSlideLayout puts them at offset
     * 0.3: top bar at −height, sort bar at +height/2.
     */
    private void updateListForState(int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            setListTextVisible(false);
            if (UiConfig.isParkingTypeThree()) {
                parkingTypeFilterLayout.animate().alpha(1).start();
            }
            setSheetElevation(parkingListBottomSheet, true);
            parkingListRecyclerView.setVisibility(View.INVISIBLE);
        } else if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
            setSheetElevation(parkingListBottomSheet, false);
            if (parkingListRecyclerView.getVisibility() != View.VISIBLE) {
                parkingListRecyclerView.setVisibility(View.VISIBLE);
            }
        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            parkingListRecyclerView.setVisibility(View.VISIBLE);
            setSheetElevation(parkingListBottomSheet, false);
        } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            parkingListRecyclerView.setVisibility(View.VISIBLE);
            LinearLayout sortTableBarLayout = this.sortTableBarLayout;
            sortTableBarLayout.setTranslationY(sortTableBarLayout.getHeight() / 2f);
            LinearLayout parkingListTopBarLayout = this.parkingListTopBarLayout;
            parkingListTopBarLayout.setTranslationY(-parkingListTopBarLayout.getHeight());
            setSheetElevation(parkingListBottomSheet, true);
        }
    }

    /**
     * Called after every detail-sheet state change; it has no body.
     */
    private void onSheetStateChanged(int newState) {
        // empty implementation
    }

    /**
     * Attaches the guide_bottom_sheet layout to the list sheet and hands it, with a listener, to
     * ShowOnceGuard under a fixed key. onStart collapses the list and marks that state pending, so
     * ListSheetCallback pushes the sheet back if anything moves it. The other no-argument callback
     * clears the pending flag and sizes the sheet from the adapter's item count.
     */
    private void showGuide() {
        e.g.a.a.b.b_2.a builder = e.g.a.a.b.d().a(parkingListBottomSheet)
                .a(R.layout.guide_bottom_sheet);
        builder.a(-50f);
        builder.b(1);
        e.g.a.a.b guide = builder.a();

        e_2 preview = e_2.a(getContext());
        preview.a(guide);
        preview.a(new e_2.b() {
            @Override
            public void onStart() {
                listSheetCallback.setTargetState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            @Override
            public void a(int index, e.g.a.a.b controller) {
            }

            @Override
            public void a() {
                listSheetCallback.clearStatePending();
                setSheetByCount(parkingListRecyclerView.getAdapter().getItemCount());
            }
        });
        ShowOnceGuard.runIfFirstTime(getContext(), "GUIDE_BOTTOM_SHEET_VER2", preview);
    }

    /**
     * Opens the search screen with the city from the last address callback, or with the session's
     * stored city when none has arrived yet. The result comes back to onActivityResult under
     * request code 100.
     */
    private void openSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        String localCity;
        if (!TextUtils.isEmpty(cityName)) {
            localCity = cityName;
        } else {
            UserSession session = UserSession.getInstance(getActivity());
            localCity = session.getLocateCity();
        }
        intent.putExtra("locate_city", localCity);
        startActivityForResult(intent, 100);
    }

    /**
     * Restores a saved selection: highlights its marker, reopens its detail and records the same
     * analytics event as a list tap.
     */
    @Override
    public void onStateRestored(Bundle extra) {
        addParkMarker(extra);
        showParkingDetail(extra.getLong("park_id"));
        AnalyticsHelper.recordChildEvent(getActivity(), "park_details", "地图页停车场详情入口");
    }

    /**
     * Stores the count on the sheet's tag. No parks locks list scrolling while the peek is still
     * 88dp; any park unlocks it. After a search destination, the sheet is sized by count once,
     * then searchLatLng is cleared so later counts leave the sheet alone.
     */
    @Override
    public void showParkingCount(int count) {
        parkingListBottomSheet.setTag(count);
        if (count == 0) {
            if (listBehavior.getPeekHeight() == dpToPx(88)) {
                listSheetCallback.setScrollEnabled(false);
            }
            nearbyInfoTv.setText(getString(R.string.no_parking_found_nearby));
        } else {
            listSheetCallback.setScrollEnabled(true);
            nearbyInfoTv.setText(getString(R.string.parking_found_nearby_format, count));
        }
        if (this.searchLatLng != null) {
            setSheetByCount(count);
            searchLatLng = null;
        }
    }

    @Override
    public void showCollections(List<Collection> collections) {
        // Builds a popup above the collection button that lists saved parks.
        LayoutInflater inflater = LayoutInflater.from(collectionButton.getContext());
        View contentView = inflater.inflate(R.layout.collection_shortcut_layout, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.collection_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayout.HORIZONTAL, 1,
                getResources().getColor(R.color.navigation_divider_line_color)));
        LinearLayout allCollectionsBtnLayout = contentView.findViewById(R.id.all_collection_btn_layout);

        List<Collection> list = new ArrayList<>();
        // More than five saved parks shows only the first four plus an "all" button that opens the
        // full list. For example, 7 saved parks show 4; five or fewer show all of them. The shown
        // list is always a prefix, so click positions also index collections correctly.
        if (collections.size() > 5) {
            allCollectionsBtnLayout.setVisibility(View.VISIBLE);
            allCollectionsBtnLayout.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), UserCollectionListActivity.class));
            });
            for (int i = 0; i < 4; i++) {
                list.add(collections.get(i));
            }
        } else {
            allCollectionsBtnLayout.setVisibility(View.GONE);
            list.addAll(collections);
        }
        CommonAdapter<Collection> adapter = new CommonAdapter<Collection>(getActivity(),
                R.layout.simple_collection_list_item, list) {
            @Override
            protected void bindItem(ViewHolder holder, Collection item, int position) {
                holder.setText(R.id.parking_name_tv, item.getParkingName());
                // Deleted parks are greyed out, and tapping one only shows a toast instead of
                // opening its detail.
                int color = item.isDelete() ? R.color.form_light_gray : com.hikvision.common.R.color.txt_black_color;
                holder.setTextColor(R.id.parking_name_tv, getResources().getColor(color));
            }
        };

        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Collection collection = collections.get(position);
                if (collection.isDelete()) {
                    ToastUtils.showShortToast(getActivity(), R.string.parking_delete, false);
                } else {
                    AnalyticsHelper.recordChildEvent(getActivity(), "park_details", "收藏停车场详情入口");
                    Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                    intent.putExtra("park_id", collection.getParkId());
                    startActivity(intent);
                }
                collectionPopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
        recyclerView.setAdapter(adapter);

        // UNSPECIFIED measuring gives the content's own size, which sizes the popup and positions
        // it before it is shown.
        contentView.measure(0, 0);
        collectionPopup = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);
        collectionPopup.setBackgroundDrawable(new ColorDrawable());
        collectionPopup.setOutsideTouchable(true);
        collectionPopup.setTouchable(true);
        collectionPopup.setFocusable(false);

        int[] location = new int[2];
        collectionButton.getLocationOnScreen(location);
        // Aligns the popup's right and bottom edges with the button's, then moves it 7dp further
        // left and up. With a button at (900, 1500), 100 px square, a 400×600 popup and 7dp = 21
        // px: x = 900 − 300 − 21 = 579 and y = 1500 − 500 − 21 = 979.
        int x = location[0] - (contentView.getMeasuredWidth() - collectionButton.getWidth()) - dpToPx(7);
        int y = location[1] - (contentView.getMeasuredHeight() - collectionButton.getHeight()) - dpToPx(7);
        collectionPopup.showAtLocation(collectionButton, Gravity.NO_GRAVITY, x, y);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            collectionPopup.setElevation(7);
        }

    }

    @Override
    public void showNoCollections() {
        ToastUtils.showShortToast(getActivity(), R.string.no_collection, false);
    }

    /**
     * Shows the failure text and drops any pending search destination, so a later count will not
     * resize the sheet.
     */
    @Override
    public void showLoadError() {
        nearbyInfoTv.setText(R.string.nearby_search_fail);
        searchLatLng = null;
    }

    @Override
    public void showEmptyState() {
        mapManager.onStop();
    }

    /**
     * Compares five status fields of each park with its marker bundle and skips parks that match
     * or have no marker. A changed park gets a new icon that stays selected when its id equals the
     * selected park's id (0 when none). Its bundle is updated in place and stored with setMarker.
     */
    @Override
    public void updateParkingStatus(List<ParkingInfo> parkingInfos) {
        Bundle currentExtra = mapManager.saveState();
        long currentParkingId = 0;
        if (currentExtra != null) {
            currentParkingId = currentExtra.getLong("park_id", 0);
        }

        for (ParkingInfo parkingInfo : parkingInfos) {
            Bundle extra = mapManager.getMarkerExtra(parkingInfo.getParkId());
            if (extra == null) {
                continue;
            }
            if (parkingInfo.getLeftParkingSpaceNum() == extra.getInt("left_space_num")
                    && parkingInfo.getIsShort() == (extra.getBoolean("is_short") ? 1 : 0)
                    && parkingInfo.getIsOnline() == (extra.getBoolean("is_offline") ? 0 : 1)
                    && parkingInfo.getCanBeCharge() == (extra.getBoolean("can_charge") ? 1 : 0)
                    && parkingInfo.getIsNearest() == (extra.getBoolean("is_nearest") ? 1 : 0)) {
            } else {
                // getParkId() is boxed, so longValue() is needed to compare values rather than
                // object references.
                boolean isSelected = parkingInfo.getParkId().longValue() == currentParkingId;
                BitmapDescriptor icon = MarkerIconFactory.createMarkerIcon(getActivity(),
                        parkingInfo.getIsShort() == 1, parkingInfo.getIsOnline() == 1,
                        parkingInfo.getLeftParkingSpaceNum(), isSelected, parkingInfo.getParkingType(),
                        parkingInfo.getCanBeCharge() == 1, parkingInfo.getIsNearest() == 1);
                extra.putInt("left_space_num", parkingInfo.getLeftParkingSpaceNum());
                extra.putBoolean("is_short", parkingInfo.getIsShort() == 1);
                extra.putBoolean("is_offline", parkingInfo.getIsOnline() == 0);
                extra.putBoolean("can_charge", parkingInfo.getCanBeCharge() == 1);
                extra.putBoolean("is_nearest", parkingInfo.getIsNearest() == 1);
                mapManager.setMarker(parkingInfo.getParkId(), icon, extra);
            }
        }
    }

    /**
     * Stamps every park in the batch with one timestamp. An existing marker whose free-space count
     * and nearest flag still match keeps its icon and only gets the new req_ts. Any other existing
     * marker is removed and added again; parks with no marker are added unselected, visible per
     * isVisible.
     */
    @Override
    public void showSearchResults(List<ParkingInfo> parkingInfos) {
        long ts = System.currentTimeMillis();
        boolean allVisible = true;
        for (ParkingInfo parkingInfo : parkingInfos) {
            long parkId = parkingInfo.getParkId();
            if (!parkingInfo.isVisible()) {
                allVisible = false;
            }
            Bundle extra = mapManager.getMarkerExtra(parkId);
            if (extra != null) {
                int leftParkingSpaceNum = extra.getInt("left_space_num");
                boolean isNearest = extra.getBoolean("is_nearest");
                if (leftParkingSpaceNum != parkingInfo.getLeftParkingSpaceNum()
                        || isNearest != (parkingInfo.getIsNearest() == 1)) {
                    mapManager.removeMarker(parkId);
                } else {
                    extra.putLong("req_ts", ts);
                    mapManager.updateMarkerExtra(parkId, extra);
                    continue;
                }
            }

            Bundle bundle = buildParkBundle(parkingInfo, ts);
            BitmapDescriptor icon = MarkerIconFactory.createMarkerIcon(getActivity(),
                    parkingInfo.getIsShort() == 1, parkingInfo.getIsOnline() == 1,
                    parkingInfo.getLeftParkingSpaceNum(), false, parkingInfo.getParkingType(),
                    parkingInfo.getCanBeCharge() == 1, parkingInfo.getIsNearest() == 1);
            mapManager.addMarker(Double.valueOf(parkingInfo.getLatitude()), Double.valueOf(parkingInfo.getLongitude()), icon,
                    bundle,
                    parkId);
            mapManager.setMarkerVisible(parkId, parkingInfo.isVisible());
        }
        // Called once, after every park in the batch has been handled, with the batch timestamp.
        mapManager.removeOverlay(ts);
        // If any park in the batch is hidden, locating is stopped; the same rule applies in
        // showParkingInfos.
        if (!allVisible) {
            mapManager.stopLocating();
        }
    }

    /**
     * Only toggles marker visibility by park id; icons and bundles are left unchanged.
     */
    @Override
    public void showParkingInfos(List<ParkingInfo> parkingInfos) {
        boolean allVisible = true;
        for (ParkingInfo parkingInfo : parkingInfos) {
            mapManager.setMarkerVisible(parkingInfo.getParkId(), parkingInfo.isVisible());
            if (!parkingInfo.isVisible()) {
                allVisible = false;
            }
        }
        if (!allVisible) {
            mapManager.stopLocating();
        }
    }

    @Override
    public void showRefreshing() {
        // Each call asks showGuide to run; ShowOnceGuard's key decides whether the guide actually
        // appears.
        PLog.d("onNearbySearchFinished");

        showGuide();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only request 100 from openSearch is handled. A chosen destination is stored so that onResume
     * pans to it, and the search box shows its name. Missing data or a missing extra leaves
     * everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (data != null) {
                    DestinationInfo destinationInfo = (DestinationInfo) data.getSerializableExtra("search_element");
                    if (destinationInfo != null) {
                        // Coordinates arrive as strings. Double.valueOf throws
                        // NumberFormatException on text that is not a number.
                        searchLatLng = new LatLng(Double.valueOf(destinationInfo.getLatitude()),
                                Double.valueOf(destinationInfo.getLongitude()));
                        searchTv.setText(destinationInfo.getDestName());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The map controller is created here, before onCreateView binds the map view to it. The
     * options menu is enabled for the detail sheet's collect and share items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mapManager = new BaiduMapPresenter(getActivity());
        mapManager.onStart();
    }

    /**
     * Returns true when the detail sheet was on screen and was asked to hide; the hidden-state
     * callback then does the teardown. Returns false when there was nothing to hide.
     */
    public boolean hideDetailSheet() {
        if (parkingDetailBottomSheet.isShown()) {
            detailSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is rebuilt from scratch on every invalidate. Group 0 is shown only while the
        // detail sheet is expanded; in that state collect and share live in the menu and the
        // fragment hides its own collect control. Otherwise the reverse applies. When no detail is
        // shown, the group stays as inflated.
        menu.clear();
        inflater.inflate(R.menu.share_collection, menu);
        collectMenuItem = menu.getItem(0);

        if (parkingDetailBottomSheet.isShown()) {
            if (detailSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                menu.setGroupVisible(0, true);
                collectMenuItem.setIcon(collected ? R.drawable.chk_collect_checked : R.drawable.chk_collect_unchecked);
                parkingDetailFragment.setCollectionVisible(false);
            } else {
                menu.setGroupVisible(0, false);
                parkingDetailFragment.setCollectionVisible(true);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built once and reused across later onCreateView calls. The second part
        // below detaches it from its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map_nearby_1, container, false);
            coordinatorLayout = rootView.findViewById(com.hikvision.common.R.id.coordinator);

            searchTv = rootView.findViewById(R.id.search_tv);
            searchTv.setOnClickListener(v -> {
                AnalyticsHelper.recordEvent(getContext(), "park_search");
                openSearch();
            });
            TextureMapView view = rootView.findViewById(R.id.mapview);
            mapManager.bindMapView(view, this);

            poleIv = rootView.findViewById(R.id.pole_iv);

            parkingTypeFilterLayout = rootView.findViewById(R.id.parking_type_filter_layout);
            // The park-type filter is shown only when UiConfig.isParkingTypeThree() is true.
            parkingTypeFilterLayout.setVisibility(!UiConfig.isParkingTypeThree() ? View.GONE : View.VISIBLE);
            CheckBox parkingLotCheckbox = rootView.findViewById(R.id.parking_lot_chk);
            CheckBox roadSideParkingCheckbox = rootView.findViewById(R.id.roadside_parking_chk);
            // The parking-lot and roadside boxes exclude each other: checking one sets range 1 or
            // 2 and unchecks the other. Range 0 is set only when both end up unchecked. For
            // example, checking roadside while parking-lot is checked sends 2; the uncheck it
            // causes finds roadside still checked and sends nothing.
            CompoundButton.OnCheckedChangeListener listener = (buttonView, b) -> {
                if (b) {
                    AnalyticsHelper.recordChildEvent(getActivity(), "park_filter_park_type",
                        getString(buttonView.getId() == R.id.parking_lot_chk ? R.string.parking_lot : R.string.roadside_parking));
                    if (buttonView.getId() == R.id.parking_lot_chk) {
                        presenter.setDistanceRange(1);
                        roadSideParkingCheckbox.setChecked(false);
                    } else if (buttonView.getId() == R.id.roadside_parking_chk) {
                        presenter.setDistanceRange(2);
                        parkingLotCheckbox.setChecked(false);
                    }
                } else {
                    if (!parkingLotCheckbox.isChecked() && !roadSideParkingCheckbox.isChecked()) {
                        presenter.setDistanceRange(0);
                    }
                }
            };
            parkingLotCheckbox.setOnCheckedChangeListener(listener);
            roadSideParkingCheckbox.setOnCheckedChangeListener(listener);
            bottomBtnLayout = rootView.findViewById(R.id.bottom_btn_layout);
            ((ImageButton) rootView.findViewById(R.id.reset_location_bt)).setOnClickListener(v -> {
                AnalyticsHelper.recordEvent(getActivity(), "map_reset_location");
                resetLocation();
            });
            collectionButton = rootView.findViewById(R.id.collection_bt);
            collectionButton.setOnClickListener(v -> {
                // The collections load only after runAfterLogin runs this block.
                runAfterLogin(() -> {
                    AnalyticsHelper.recordChildEvent(getActivity(), "collection_list", "地图界面收藏入口");
                    presenter.loadCollections();
                });
            });

            // List sheet first, then detail sheet, then collectFadeViews, which needs fields from
            // both.
            setupListSheet();
            setupDetailSheet();

            collectFadeViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapManager.onDestroy();
    }

    /**
     * Skips when the pole's view alpha is 0. Otherwise it shifts the camera so that the user's
     * location lands halfway between the screen top and the sheet top plus 25dp. With the sheet
     * top at 1000 and 25dp = 75: destScreenY = 537 (integer halving). With the location at y 900
     * and the centre at 960, the new centre is 1323, which moves the location up 363 px to 537.
     */
    private void moveMapToPark() {
        if (poleIv.getAlpha() == 0) {
            return;
        }
        // Pins the centre pole to the map in place of poleIv; park markers are kept.
        mapManager.clearMarkers();
        poleIv.setVisibility(View.INVISIBLE);

        Point locationPos = mapManager.toScreenPoint(mapManager.getLocation());

        int parkingHeight = dpToPx(25);
        float destScreenY = (parkingDetailBottomSheet.getTop() + parkingHeight) / 2;

        Point centerPos = mapManager.toScreenPoint(mapManager.getCenter());
        Point destPos = new Point();
        destPos.x = centerPos.x;
        destPos.y = (int) (centerPos.y + (locationPos.y - destScreenY));
        LatLng latLng = mapManager.fromScreenPoint(destPos);
        mapManager.moveCamera(latLng.latitude, latLng.longitude);
    }

    @Override
    public void onMapClick(double latitude, double longitude) {
        // A map tap while a detail is open hides the sheet, shows the pole and relocates; with no
        // detail open, taps do nothing.
        if (parkingDetailBottomSheet.isShown()) {
            detailSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            poleIv.setVisibility(View.VISIBLE);
            mapManager.locate();
        }
    }

    @Override
    public void onMapDoubleClick(double latitude, double longitude) {
        // Ignored while a detail is open. Otherwise it recentres on the point unless a search
        // destination is pending, gives the selected marker its plain icon back, searches nearby
        // parks there and lets map events collapse the list again.
        if (parkingDetailBottomSheet.isShown()) {
            return;
        }
        if (searchLatLng == null) {
            mapManager.setCenter(latitude, longitude);
        }
        refreshSelectedMarker();
        presenter.searchNearby(latitude, longitude);
        mapMoveEnabled = true;
    }

    @Override
    public void notifyListChanged() {
        if (this.parkingListRecyclerView.getAdapter() != null) {
            parkingListRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Collect and share are forwarded to the detail fragment; onCreateOptionsMenu makes them
        // visible only while the detail sheet is expanded.
        switch (item.getItemId()) {
            case R.id.collection:
                parkingDetailFragment.onCollectClicked();
                return true;
            case R.id.share:
                parkingDetailFragment.onShareClicked();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapManager.onPause();
        mapManager.clearOverlays();
        // Stops any refresh the presenter has scheduled.
        presenter.cancelRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
        mapManager.onResume();
        mapManager.startLocating();

        // A pending search destination is panned to; otherwise a refresh is scheduled with no
        // delay.
        if (searchLatLng != null) {
            mapManager.panTo(searchLatLng.latitude, searchLatLng.longitude);
        } else {
            presenter.scheduleRefresh(0L);
        }
    }

    @Override
    public void onCollectStateChanged(boolean collected) {
        // Stored even before the menu exists, so that the next onCreateOptionsMenu picks the right
        // icon.
        this.collected = collected;
        if (collectMenuItem == null) {
            return;
        }
        collectMenuItem.setIcon(collected ? R.drawable.chk_collect_checked : R.drawable.chk_collect_unchecked);
    }

    @Override
    public void onBagBookStateChanged(boolean isbag, boolean isBook) {
        bagBtnLayout.setVisibility(isbag ? View.VISIBLE : View.GONE);
        bookBtnLayout.setVisibility(isBook ? View.VISIBLE : View.GONE);
        bagBookBtnLayout.setVisibility(isbag || isBook ? View.VISIBLE : View.GONE);
        // The tag records whether either button applies, so the detail sheet's onSlide can bring
        // the row back after hiding it.
        bagBookBtnLayout.setTag(isbag || isBook);
    }

    @Override
    public void onMapReady() {
        // While a detail is open, the list is left alone; otherwise scrolling is locked and the
        // list collapsed.
        if (!mapMoveEnabled) {
            return;
        }
        listSheetCallback.setScrollEnabled(false);
        listBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Drives the list sheet's visuals while it slides and enforces two rules on state changes: a
     * pending target state wins over every other state, and when scrolling is locked every drag or
     * settle is sent back to collapsed.
     */
    @SuppressLint("WrongConstant")
    class ListSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

        /**
         * True from setTargetState until clearStatePending; while true, any state other than
         * targetState is reverted to it.
         */
        private boolean statePending;
        /**
         * Zero means no target has been set, and applyTargetState then does nothing.
         */
        private int targetState;
        /**
         * Mirrors the list's nested scrolling. When false, onStateChanged sends every drag or
         * settle back to collapsed.
         */
        private boolean scrollEnabled = true;

        /**
         * Remaps the offset so that 0.3 (the half-expanded ratio) gives 0 and 1 gives 1. At offset
         * 0.65, remapped is 0.5: the top bar sits at −height/2, the search box and buttons fade to
         * alpha 0.25 and topLayout to 0.125. The rows fade in much earlier, reaching alpha 1 at
         * offset 0.2; at 0.1 the rows have 0.25 and the info text 0.5.
         */
        private void updateSlideLayout(float slideOffset) {
            float remapped = Math.max(Math.min(
                    (slideOffset - .3f) * (1 / .7f), 1), 0);
            parkingListTopBarLayout.setTranslationY(-parkingListTopBarLayout.getHeight() * (1 - remapped));
            sortTableBarLayout.setTranslationY(-sortTableBarLayout.getHeight() * remapped
                    + sortTableBarLayout.getHeight() / 2f);
            searchTv.setAlpha((float) Math.pow(1 - remapped, 2));
            bottomBtnLayout.setAlpha((float) Math.pow(1 - remapped, 2));
            parkingTypeFilterLayout.setAlpha((float) Math.pow(1 - remapped, 2));
            topLayout.setAlpha((float) Math.pow(1 - remapped, 3));
            float alpha = Math.max(Math.min(slideOffset * 5, 1), 0);
            parkingListRecyclerView.setAlpha(alpha * alpha);
            nearbyInfoTv.setAlpha(1 - alpha);
            // Below the half-expanded offset, the headers are also made INVISIBLE, so they cannot
            // be touched while fully translated away.
            if (slideOffset > .3f) {
                parkingListTopBarLayout.setVisibility(View.VISIBLE);
                sortTableBarLayout.setVisibility(View.VISIBLE);
            } else {
                parkingListTopBarLayout.setVisibility(View.INVISIBLE);
                sortTableBarLayout.setVisibility(View.INVISIBLE);
            }

        }

        void applyTargetState() {
            if (targetState != 0) {
                listBehavior.setState(targetState);
            }
        }

        /**
         * Marks the state as pending and moves the sheet there at once. It stays enforced until
         * clearStatePending.
         */
        void setTargetState(int state) {
            statePending = true;
            targetState = state;
            listBehavior.setState(state);
        }

        /**
         * With nested scrolling off, drags inside the list no longer move the sheet.
         */
        void setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
            parkingListRecyclerView.setNestedScrollingEnabled(scrollEnabled);
        }

        void clearStatePending() {
            statePending = false;
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            updateSlideLayout(slideOffset);
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            PLog.d("onStateChanged %d and scroll " + scrollEnabled, newState);

            // Visibility and elevation are applied before any redirect below, so a redirected drag
            // still briefly shows the rows.
            updateListForState(newState);

            // A pending target overrides every other state, including a user drag. Without one, a
            // locked sheet snaps back to collapsed, for example when a user drags it after
            // showParkingCount reported no parks.
            if (statePending && newState != targetState) {
                applyTargetState();
            } else if ((newState == BottomSheetBehavior.STATE_DRAGGING
                    || newState == BottomSheetBehavior.STATE_SETTLING)
                    && !scrollEnabled) {
                listBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Carries the id and display name of one filter label. The id is the filter code as a string,
     * which the check listener parses back with Integer.valueOf.
     */
    private class LabelItem implements com.lcodecore.a {
        private String id;
        private String name;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
