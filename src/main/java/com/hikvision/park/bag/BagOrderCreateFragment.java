/*
 * Runs the screen where a user sets up and pays for a parking package order for one lot. It reads
 * the lot and plate from its arguments and gives them to a BagPackagePresenter. It then shows
 * whatever the presenter sends back through the BagPackageView callbacks: plates, packages, berth
 * choice, start and end dates, and tips. Every user action (radio choices, the date picker, the
 * plate list, the berth pickers, the pay button) goes to the presenter, which holds the order
 * state; this class keeps only display copies such as plateInfos and bagPackages. Two child
 * fragments handle the pay method and the amount with its pay button. The pay click leads to
 * payBagOrder, which builds the order request and runs payment.
 */
package com.hikvision.park.bag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.PlateNoGridView;
import com.hikvision.park.bag.checkorder.BagOrderCheckActivity;
import com.hikvision.park.bag.chooseberth.ChooseBerthActivity;
import com.hikvision.park.bag.suitableparkings.SuitableParkingListActivity;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ChooseBerthDialog;
import com.hikvision.park.common.dialog.ChoosePackageDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.PaymentController;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.third.payment.PlateOrderRequest;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * View half of an MVP pair: each BagPackageView callback here only updates widgets or opens
 * screens and dialogs, and every decision is sent through the inherited presenter field.
 */
public class BagOrderCreateFragment extends BaseMvpFragment<BagPackagePresenter>
        implements BagPackageView {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so the two must
     * stay distinct.
     */
    private final static int PLATE_LIST_REQ = 256;
    private final static int CHOOSE_BERTH_REQ = 512;
    /**
     * Widget fields are filled by ButterKnife.bind in onCreateView and released by unbinder in
     * onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.root_layout)
    LinearLayout mRootView;
    @BindView(R.id.can_auto_lock_img)
    ImageView mCanAutoLockImg;
    @BindView(R.id.pay_layout)
    FrameLayout mPayLayout;
    @BindView(R.id.payment_tip_tv)
    TextView mPaymentTipTv;
    @BindView(R.id.park_name_tv)
    TextView mParkNameTv;
    @BindView(R.id.park_addr_tv)
    TextView mParkAddrTv;
    @BindView(R.id.associated_parking_tv)
    TextView mAssociatedParkingTv;
    @BindView(R.id.add_vehicle_tv)
    TextView mAddVehicleTv;
    @BindView(R.id.plate_num_gv)
    PlateNoGridView mPlateNumGv;
    @BindView(R.id.bag_package_tv)
    TextView mBagPackageTv;
    @BindView(R.id.choose_package_rg)
    RadioGroup mPackageRg;
    @BindView(R.id.package_01_rb)
    RadioButton mPackage01Rb;
    @BindView(R.id.package_02_rb)
    RadioButton mPackage02Rb;
    @BindView(R.id.more_package_btn)
    ImageButton mMorePackageBtn;
    @BindView(R.id.choose_berth_type_rg)
    RadioGroup mBerthTypeRg;
    @BindView(R.id.general_berth_rb)
    RadioButton mGeneralBerthRb;
    @BindView(R.id.has_lock_berth_rb)
    RadioButton mHasLockBerthRb;
    @BindView(R.id.berth_num_layout)
    LinearLayout mBerthNumLayout;
    @BindView(R.id.berth_tv)
    TextView mBerthTv;
    @BindView(R.id.start_time_tv)
    TextView mStartTimeTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @BindView(R.id.start_time_next_img)
    ImageView mStartTimeNextImg;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView unbinds through it.
     */
    private Unbinder unbinder;
    /**
     * Created and added in onCreateView. On pay click it supplies the chosen pay method, and it is
     * queried again with each selected package's price.
     */
    private ChoosePayMethodFragment payMethodFragment;
    /**
     * Shows the amount of the selected package (0 after clearSelection) and reports the pay button
     * click.
     */
    private FeeAndPayBtnFragment feeAndPayFragment;
    /**
     * 车牌信息
     */
    private ArrayList<PlateInfo> plateInfos = new ArrayList<PlateInfo>();
    /**
     * 车牌号
     */
    private String plateNo;
    /**
     * Lot id from the "park_id" argument, left at 0 when there are no arguments. It is passed to
     * the presenter, the plate list, the suitable-parkings screen and the pay method query.
     */
    private long parkId;
    private String parkName;
    /**
     * Built only in showTimeRange, so it stays null until the presenter supplies a date range; the
     * picker's own confirm and cancel listeners refer back to this field.
     */
    private e.b.a.i_2 timePicker;
    /**
     * 套餐信息
     */
    private List<BagPackage> bagPackages;
    /**
     * Forwarded to the plate list so it knows whether several plates may be chosen.
     */
    private boolean isSupportMultiple;
    /**
     * Read from arguments and 0 when absent. Any non-zero value switches showTimeSelection to its
     * alternate layout, and the value 2 hides the lock-berth option in setLockOptions.
     */
    private int rebagPkgType;
    /**
     * Set in showSelectedPackage to 1 or 2. It stays 0 until a package is shown, and openPlateList
     * then sends 1 in its place.
     */
    private int bagPkgType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the layout, binds the views, attaches both child fragments in a single
        // transaction and installs the radio group listeners, which all send their work to the
        // presenter.
        View view = inflater.inflate(R.layout.fragment_bag_order_create, container, false);
        unbinder = ButterKnife.bind(this, view);
        payMethodFragment = new ChoosePayMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", 2);
        bundle.putBoolean("is_padding", true);
        payMethodFragment.setArguments(bundle);
        // Hides the tip line when the pay-method tip is empty or null, so no stale tip stays on
        // screen.
        payMethodFragment.setPayMethodListener((hasData, hasThirdData, payMethodTip) -> {
            mPaymentTipTv.setVisibility(TextUtils.isEmpty(payMethodTip) ? View.GONE :
                    View.VISIBLE);
            mPaymentTipTv.setText(payMethodTip);
        });
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.choose_method_pay_layout, payMethodFragment);
        feeAndPayFragment = new FeeAndPayBtnFragment();
        feeAndPayFragment.setPayClickListener(new FeeAndPayBtnFragment.OnPayClickListener() {
            @Override
            public void onPayClick() {
                // Passes the pay method chosen at the moment of the click; the presenter later
                // calls payBagOrder to run the actual payment.
                presenter.submitOrder(payMethodFragment.getPayMethod());
            }
        });
        ft.add(R.id.pay_layout, feeAndPayFragment);
        ft.commit();
        mPayLayout = view.findViewById(R.id.pay_layout);
        // The prompt depends on whether the user has any vehicles yet: choose one or add one.
        mAddVehicleTv.setText(session.hasPlate() ? R.string.please_choose_vehicle : R.string
                .please_add_vehicle);
        mPackageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The two buttons map to list positions 0 and 1, and nothing is selected before
                // showPackages stores a list. Because showPackages assigns bagPackages before
                // checking the first button, that check lands here and selects package 0 through
                // the presenter.
                if (bagPackages == null || bagPackages.isEmpty()) {
                    return;
                }
                if (checkedId == R.id.package_01_rb) {
                    presenter.selectPackage(bagPackages.get(0));
                } else if (checkedId == R.id.package_02_rb) {
                    presenter.selectPackage(bagPackages.get(1));
                }
            }
        });
        mBerthTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Also fires when showBerthState or setLockOptions checks a button in code. Picking
                // the general berth hides the berth row and clears the presenter's berth with
                // null; picking the lock berth shows the row only once packages exist, then asks
                // for a package refresh.
                if (checkedId == R.id.general_berth_rb) {
                    mBerthNumLayout.setVisibility(View.GONE);
                    presenter.setBerth(null);
                } else if (checkedId == R.id.has_lock_berth_rb) {
                    if (bagPackages != null && !bagPackages.isEmpty()) {
                        mBerthNumLayout.setVisibility(View.VISIBLE);
                    }
                    presenter.refreshPackages();
                }
            }
        });
        return view;
    }

    @Override
    public BagPackagePresenter createPresenter() {
        return new BagPackagePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu is needed for onCreateOptionsMenu to be called at all.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        String parkAddr = null;
        int plateColor = -1;
        // Without arguments, init still runs with parkId 0, null name, address and plate, and
        // plateColor -1. With arguments, a missing plate becomes "" rather than null.
        if (bundle != null) {
            parkId = bundle.getLong("park_id");
            parkName = bundle.getString("park_name");
            parkAddr = bundle.getString("park_addr");
            isSupportMultiple = bundle.getBoolean("is_support_multiple", false);
            // 如果有，要获取套餐类型。
            rebagPkgType = bundle.getInt("rebag_pkg_type");
            plateColor = bundle.getInt("plate_color", -1);
            plateNo = bundle.getString("plate_no", "");
        }
        // init runs in onCreate, before any view exists; the widgets are bound later in
        // onCreateView.
        presenter.init(parkId, parkName, parkAddr, plateNo, plateColor);
    }

    @Override
    public boolean needsRefresh() {
        // Loads the initial data only while no packages are shown, so coming back after packages
        // have arrived does not reload them; the method always returns true.
        if (bagPackages == null || bagPackages.isEmpty()) {
            presenter.loadInitial();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.bag_confirm));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu before inflating, so only the rule item remains.
        menu.clear();
        inflater.inflate(R.menu.rule, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rule) {
            // The presenter answers by calling showBagNote with its parking id.
            presenter.showBagNote();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void showPlates(List<PlateInfo> plates) {
        // Replaces the local copy, which openPlateList later sends as the preselected plate
        // numbers. A null or empty list shows the add-vehicle prompt in place of the grid.
        plateInfos.clear();
        if (null != plates && !plates.isEmpty()) {
            plateInfos.addAll(plates);
            mAddVehicleTv.setVisibility(View.GONE);
            mPlateNumGv.setVisibility(View.VISIBLE);
            PlateNumAdapter adapter = new PlateNumAdapter(getActivity(), toPlateNoList(plates),
                    R.layout.plate_no_bg_gray_list_item, 1, 2, R.drawable.bg_bag_plate_no_list_item,
                    getResources().getColor(com.hikvision.common.R.color.txt_black_color));
            mPlateNumGv.setAdapter(adapter);
        } else {
            mAddVehicleTv.setVisibility(View.VISIBLE);
            mPlateNumGv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSelectedPackage(BagPackage bagPackage) {
        // Collapses the package type to two values: type 1 stays 1, and any other type (2, 3, …)
        // becomes 2.
        bagPkgType = (bagPackage.getPkgType() != 1 ? 2 : 1);
        // The single text view is visible only after a package was chosen from the package list
        // dialog; while the radio buttons are showing, their own text already describes the
        // package.
        if (mBagPackageTv.getVisibility() == View.VISIBLE) {
            mBagPackageTv.setText(formatPackageText(bagPackage, false));
        }
        // The amount and the pay-method query both use the same package price, together with the
        // current lot id.
        feeAndPayFragment.updateAmount(bagPackage.getPrice());
        payMethodFragment.queryPayMethods(bagPackage.getPrice(), parkId);
    }

    @Override
    public void clearSelection() {
        // Resets the text and amount only; the pay method list is not queried again.
        mBagPackageTv.setText("");
        feeAndPayFragment.updateAmount(0);
    }

    @Override
    public void showStartEnd(String startTime, String endTime, boolean showNextImg) {
        // The start date is tappable, and shows its arrow, only when showNextImg is true;
        // INVISIBLE keeps the arrow's space so the layout does not shift.
        mStartTimeTv.setClickable(showNextImg);
        mStartTimeNextImg.setVisibility(showNextImg ? View.VISIBLE : View.INVISIBLE);
        mStartTimeTv.setText(startTime);
        mEndTimeTv.setText(endTime);
        // Makes the form and the pay area visible, so this call is what reveals the order form.
        mRootView.setVisibility(View.VISIBLE);
        mPayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBagNote(long parkingId) {
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        // The notice page address comes from NoticeUrlHelper for the given parking id.
        intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(2, parkingId));
        intent.putExtra("web_title", getString(R.string.bag_note));
        startActivity(intent);
    }

    @Override
    public void showBerth(String berthNo, boolean canAutoLock) {
        mBerthTv.setText(berthNo);
        // Unlike showBerthState, this changes only the berth text and the auto-lock icon and leaves
        // the radio choice alone.
        mCanAutoLockImg.setVisibility(canAutoLock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBerthState(String berthNo, boolean hasBerth, boolean canAutoLock) {
        RadioButton checkedRb;
        if (hasBerth) {
            mBerthTv.setText(berthNo);
            mBerthNumLayout.setVisibility(View.VISIBLE);
            checkedRb = mHasLockBerthRb;
        } else {
            mBerthNumLayout.setVisibility(View.GONE);
            checkedRb = mGeneralBerthRb;
        }
        // setChecked fires the berth-type listener when the checked button changes. Checking the
        // general berth therefore clears the presenter's berth, and checking the lock berth
        // triggers refreshPackages.
        checkedRb.setChecked(true);
        mCanAutoLockImg.setVisibility(canAutoLock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTimeRange(String allStartTime, String allEndTime, String maxStartTime) {
        // All three calendars begin as the current time. If parsing fails, the error is logged and
        // the calendars not yet set keep that current time.
        final Calendar defaultCal = Calendar.getInstance();
        final Calendar startCal = (Calendar) defaultCal.clone();
        final Calendar endCal = (Calendar) defaultCal.clone();
        final Calendar selCal = (Calendar) defaultCal.clone();
        // The same yyyy-MM-dd format parses the incoming strings and formats the date the user
        // picks, so the presenter gets dates back in the format it sent.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startCal.setTime(formatter.parse(allStartTime));
            endCal.setTime(formatter.parse(allEndTime));
            selCal.setTime(formatter.parse(maxStartTime));
        } catch (ParseException e) {
            PLog.e(e);
        }
        // 时间选择器
        e.b.a.i_2.a builder = new e.b.a.i_2.a(getActivity(),
                new e.b.a.i_2.b() {
                    @Override
                    public void a(Date date, View v) {
                        // Sends the picked date to the presenter as a yyyy-MM-dd string; the
                        // presenter is expected to push the new range back through showStartEnd.
                        presenter.setStartTime(formatter.format(date));
                    }
                });
        builder.a(selCal);
        builder.a(startCal, endCal);
        builder.a(R.layout.pickerview_year_month_day_layout, new e.b.a.k.a() {
            @Override
            public void a(View view) {
                // These ids belong to the custom picker layout; the listeners use the timePicker
                // field, which is assigned before the picker can be shown.
                TextView tvConfirm = view.findViewById(R.id.confirm_btn);
                TextView tvCancel = view.findViewById(R.id.cancel_btn);
                // 绑定监听器
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.m();
                        timePicker.b();
                    }
                });
                // 绑定监听器
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.b();
                    }
                });
            }
        });
        builder.a(new boolean[]{true, true, true, false, false, false});
        builder.b(true);
        builder.a(false);
        builder.b(0);
        builder.a(24);
        builder.c(false);
        // Assigned last, after the builder is fully set up; onStartTimeTvClicked depends on this
        // field being non-null.
        timePicker = builder.a();
        timePicker.a(selCal);
    }

    @OnClick(R.id.start_time_tv)
    public void onStartTimeTvClicked() {
        // Ignored until showTimeRange has built the picker.
        if (timePicker != null) {
            timePicker.k();
        }
    }

    /**
     * Bound to the more-packages button and also to a second view id given as a raw number; both
     * reload packages through the presenter.
     */
    @OnClick({R.id.more_package_btn, 2131230868})
    public void onMorePackageBtnClicked() {
        presenter.reloadPackages();
    }

    @Override
    public void showPackages(List<BagPackage> bagPackages) {
        // Stored before any button is checked so the package listener can read the list. Checking
        // the first button runs that listener only when the checked button actually changes.
        this.bagPackages = bagPackages;
        mPackage01Rb.setVisibility(View.VISIBLE);
        mPackage01Rb.setChecked(true);
        mPackage01Rb.setText(formatPackageText(bagPackages.get(0), true));
        // Above two packages, both buttons and the more button are shown. With exactly two, the
        // more button turns INVISIBLE, keeping its space. With one, the second button is GONE and
        // the method returns before setting its text.
        if (bagPackages.size() > 2) {
            mPackage02Rb.setVisibility(View.VISIBLE);
            mMorePackageBtn.setVisibility(View.VISIBLE);
        } else if (bagPackages.size() == 2) {
            mPackage02Rb.setVisibility(View.VISIBLE);
            mMorePackageBtn.setVisibility(View.INVISIBLE);
        } else if (bagPackages.size() == 1) {
            mPackage02Rb.setVisibility(View.GONE);
            mMorePackageBtn.setVisibility(View.INVISIBLE);
            return;
        } else {
            return;
        }
        mPackage02Rb.setText(formatPackageText(bagPackages.get(1), true));
    }

    @Override
    public void showNoPlate() {
        // The message depends on whether the user already has vehicles: choose a plate or add a
        // vehicle.
        ToastUtils.showShortToast(getActivity(), session.hasPlate() ? R.string
                .please_choose_plate : R.string.please_add_vehicle, false);
    }

    @OnClick(R.id.associated_parking_tv)
    public void onAssociatedParkingTvClicked() {
        openSuitableParkings();
    }

    private void openSuitableParkings() {
        // Opens the list of suitable parkings for this lot with business type 1; the same helper
        // backs the tappable lot-name line in showTimeSelection.
        Intent intentP = new Intent(getActivity(), SuitableParkingListActivity.class);
        intentP.putExtra("park_id", parkId);
        intentP.putExtra("busi_type", 1);
        startActivity(intentP);
    }

    @Override
    public void setLockOptions(boolean hasGeneralBerth, boolean hasLockBerth) {
        // The lock-berth option is hidden when rebagPkgType is 2, even if the lot has lock berths.
        mGeneralBerthRb.setVisibility(hasGeneralBerth ? View.VISIBLE : View.GONE);
        mHasLockBerthRb.setVisibility(hasLockBerth && rebagPkgType != 2 ?
                View.VISIBLE : View.GONE);
        // setChecked fires the berth-type listener, so this default choice reaches the presenter
        // the same way a tap would.
        if (hasGeneralBerth) {
            mGeneralBerthRb.setChecked(true);
        } else {
            mHasLockBerthRb.setChecked(true);
        }
    }

    @OnClick(R.id.plate_info_layout)
    public void onPlateInfoLayoutClicked() {
        openPlateList();
    }

    private void openPlateList() {
        Bundle bundle = new Bundle();
        // Opens the list in choosing mode with the multi-plate flag, the lot, the package type and
        // the plates currently chosen, so the list can preselect them.
        bundle.putBoolean("choose_mode", true);
        bundle.putBoolean("is_support_multiple", isSupportMultiple);
        bundle.putInt("busi_type", 1);
        bundle.putLong("park_id", parkId);
        // 如果没有值，就初始化为 1。
        bundle.putInt("bag_pkg_type", bagPkgType != 0 ? bagPkgType : 1);
        bundle.putSerializable("choose_plate_nos", toPlateNoList(plateInfos));
        Intent intent = new Intent(getActivity(), PlateListActivity.class);
        intent.putExtra("bundle", bundle);
        // The chosen plates come back through onActivityResult under PLATE_LIST_REQ.
        startActivityForResult(intent, PLATE_LIST_REQ);
        /* 未传入车牌号且没有车辆时，同时打开绑定车牌页面 */
        if (TextUtils.isEmpty(plateNo) && !session.hasPlate()) {
            Intent bindingIntent = new Intent(getActivity(), PlateBindingActivity.class);
            bindingIntent.putExtra("bundle", bundle);
            startActivity(bindingIntent);
        }
    }

    final ArrayList<String> toPlateNoList(List<PlateInfo> plateInfos) {
        // Keeps the input order and returns a new ArrayList, which is what putSerializable and
        // putStringArrayList need.
        ArrayList<String> plateNos = new ArrayList<String>();
        for (PlateInfo plateInfo : plateInfos) {
            plateNos.add(plateInfo.getPlateNo());
        }
        return plateNos;
    }

    @Override
    public void showPackageList(List<BagPackage> bagPackages, int selectPos) {
        ChoosePackageDialog dialog = new ChoosePackageDialog();
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList, so the presenter must pass an ArrayList or this throws
        // ClassCastException.
        bundle.putSerializable("package_list", (ArrayList<BagPackage>) bagPackages);
        bundle.putInt("busi_type", 2);
        bundle.putInt("select_pos", selectPos);
        dialog.setArguments(bundle);
        dialog.setOnPackageSelectedListener(new ChoosePackageDialog.OnPackageSelectedListener() {
            @Override
            public void onPackageSelected(BasePackage pkg, int selPos) {
                // Once a package is chosen from the dialog, the radio group is replaced by the
                // single text view, which showSelectedPackage then fills.
                mPackageRg.setVisibility(View.GONE);
                mBagPackageTv.setVisibility(View.VISIBLE);
                presenter.selectPackage((BagPackage) pkg);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showFloorPics(List<ParkingFloorInfo> parkingFloorInfos, Berth selectBerth) {
        ChooseBerthDialog dialog = new ChooseBerthDialog();
        dialog.setListener(new ChooseBerthDialog.BerthSelectListener() {
            @Override
            public void onBerthSelected(Berth berth) {
                // The dialog's choice goes straight to the presenter, the same way the berth
                // activity's result does in onActivityResult.
                presenter.setBerth(berth);
            }
        });
        Bundle bundle = new Bundle();
        // Same ArrayList precondition as in showPackageList.
        bundle.putSerializable("list", (ArrayList<ParkingFloorInfo>) parkingFloorInfos);
        bundle.putSerializable("choose_berth", selectBerth);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), null);
    }

    private String formatPackageText(BagPackage pkg, boolean needBr) {
        int pkgType = pkg.getPkgType();
        int duration = pkg.getDuration();
        int price = pkg.getPrice();
        String durationText = null;
        // Type 1 counts months. Under 12 it prints months; otherwise it splits the count, so 14
        // gives 1 year 2 months and 24 gives 2 years. Type 2 uses the time-count text and type 3
        // the day-count text.
        if (pkgType == 1) {
            if (duration < 12) {
                durationText = getString(R.string.month_count_format, duration);
            } else {
                int year = duration / 12;
                int month = duration % 12;
                if (month == 0) {
                    durationText = getString(R.string.year_count_format, year);
                } else {
                    durationText = getString(R.string.year_month_count_format, year, month);
                }
            }
        } else if (pkgType == 2) {
            durationText = getString(R.string.time_count_format, duration);
        } else if (pkgType == 3) {
            durationText = getString(R.string.day_count_format, duration);
        }
        // needBr puts the price on a second line for the radio buttons and joins it with three
        // spaces for the single text view. The price, kept as an int, is converted by
        // AmountUtils.fen2yuan.
        return durationText + (needBr ? "\n" : "   ") + getString(R.string.yuan, AmountUtils
                .fen2yuan((long) price));
    }

    @Override
    public void showTimeSelection(String timeValidTip, String adjustTimeTip, boolean hasParking) {
        // With a rebag type, the lot-name line shows either a link to suitable parkings, with
        // padding, an arrow and a click action, or the validity tip. The address line shows the
        // adjust tip only when there are no parkings, and the separate associated-parking link is
        // always hidden.
        if (rebagPkgType != 0) {
            mParkNameTv.setText(hasParking ? getString(R.string.see_suitable_parkings) :
                    timeValidTip);
            mParkNameTv.setPadding(0, hasParking ? DensityUtils.dp2px(getResources(), 10) : 0, 0,
                    hasParking ? DensityUtils.dp2px(getResources(), 10) : 0);
            mParkNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasParking ? R.drawable
                    .btn_next_arrow_white : 0, 0);
            mParkNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSuitableParkings();
                }
            });
            // setOnClickListener 会把控件设为可点击，所以放在其后设置
            mParkNameTv.setClickable(hasParking);
            mParkAddrTv.setVisibility(hasParking ? View.GONE : View.VISIBLE);
            mParkAddrTv.setText(adjustTimeTip);
            mAssociatedParkingTv.setVisibility(View.GONE);
        } else {
            // In the plain case the two tips fill the name and address lines, and the
            // associated-parking link appears only when parkings exist.
            mParkNameTv.setText(timeValidTip);
            mParkAddrTv.setText(adjustTimeTip);
            mAssociatedParkingTv.setVisibility(hasParking ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showFloorPicsWithUrl(List<ParkingFloorInfo> floors, Berth selectedBerth) {
        // Activity-based alternative to showFloorPics; the chosen berth returns in
        // onActivityResult under CHOOSE_BERTH_REQ.
        Intent intent = new Intent(getActivity(), ChooseBerthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parking_floors_info", (ArrayList<ParkingFloorInfo>) floors);
        bundle.putSerializable("choose_berth", selectedBerth);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, CHOOSE_BERTH_REQ);
    }

    @Override
    public void showPackageNotConfigured(boolean newPlate) {
        ConfirmDialog dialog = new ConfirmDialog();
        // The dialog cannot be cancelled, so the user must take one of the two buttons. Confirming
        // reopens the plate list; the other choice closes the host activity.
        dialog.disableCancel();
        dialog.setContent(getString(newPlate ? R.string
                .bag_package_not_config_new_energy : R.string.bag_package_not_config_general));
        dialog.setButtonTexts(getString(R.string.change_parking), getString(R.string
                .change_plate));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirm) {
                if (isConfirm) {
                    openPlateList();
                } else {
                    getActivity().finish();
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showPackageWithTime(BagPackage recommendPkg) {
        ConfirmDialog dialog = new ConfirmDialog();
        // Declining does nothing. Confirming asks the presenter to select the recommended package
        // and refresh.
        dialog.disableCancel();
        dialog.setContent(getString(R.string.tip_when_select_time_package));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirm) {
                if (isConfirm) {
                    presenter.selectPackageAndRefresh(recommendPkg);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void payBagOrder(int payMethod, long parkId, List<PlateInfo> plateInfos, String
            berthNo, int selPkgPos, int payChannel, int couponId, int orderType, String
            startTime, String endTime) {
        PaymentController.Builder payBuilder = new PaymentController.Builder(getActivity());
        PlateOrderRequest orderRequest = new PlateOrderRequest();
        orderRequest.couponId = couponId;
        orderRequest.payType = payChannel;
        // The start time is left out of the request when selPkgPos is 2. The bag id (remark) is
        // empty for a new package.
        if (selPkgPos != 2) {
            orderRequest.plateNo = startTime;
        }
        orderRequest.recordId = parkId;
        orderRequest.plates = plateInfos;
        orderRequest.status = selPkgPos;
        orderRequest.orderNo = berthNo;
        orderRequest.remark = "";
        payBuilder.setPayment(orderRequest);
        payBuilder.setPayType(payMethod);
        payBuilder.setListener(new PaymentController.PaymentListener() {
            @Override
            public void onPaySuccess(String orderNo) {
                // Success and failure both record the purchase in analytics with the same values
                // and differ only in the final flag.
                AnalyticsHelper.recordPurchase(getActivity(), "purchase_bag",
                        "\u529e\u7406\u5305\u6708", "\u5305\u6708",
                        payMethod, orderType, couponId, true);
                // The check screen is opened 200 ms later on a Handler bound to the current
                // thread's looper, and the host activity is then finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), BagOrderCheckActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("plate_num_list", toPlateNoList(plateInfos));
                        bundle.putString("berth_no", berthNo);
                        bundle.putString("start_time", startTime);
                        bundle.putString("end_name", endTime);
                        bundle.putString("order_no", orderNo);
                        bundle.putBoolean("is_renew", false);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }, 200);
            }

            @Override
            public void onPayFailed(int retcode, String msg) {
                AnalyticsHelper.recordPurchase(getActivity(), "purchase_bag",
                        "\u529e\u7406\u5305\u6708", "\u5305\u6708",
                        payMethod, orderType, couponId, false);
                // The server message is shown as it is and the screen stays open, so the user can
                // try again.
                ToastUtils.showShortToast(hostActivity, msg, false);
            }
        });
        payBuilder.build().pay();
    }

    @Override
    public void showNoBerth() {
        // Only shows a toast; no widget is reset here.
        ToastUtils.showShortToast(getActivity(), R.string.no_more_berth, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results with no data are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case PLATE_LIST_REQ:
                boolean isMultiple = data.getBooleanExtra("is_multiple", false);
                // A single plate is wrapped in a list, so the presenter always receives a list
                // whichever mode the plate list used.
                if (isMultiple) {
                    ArrayList<PlateInfo> plateInfos = (ArrayList<PlateInfo>) data
                            .getSerializableExtra("plate_infos");
                    presenter.setPlates(plateInfos);
                } else {
                    PlateInfo plateInfo = (PlateInfo) data.getSerializableExtra("plate_info");
                    List<PlateInfo> plateInfos = new ArrayList<PlateInfo>();
                    plateInfos.add(plateInfo);
                    presenter.setPlates(plateInfos);
                }
                break;
            case CHOOSE_BERTH_REQ:
                // The berth from the activity goes to the same presenter method the berth dialog
                // uses.
                Berth berth = (Berth) data.getSerializableExtra("berth");
                presenter.setBerth(berth);
                break;
        }
    }

    @OnClick(R.id.berth_num_layout)
    public void onBerthNumLayoutClicked() {
        // Tapping the berth row asks the presenter to check the floor info. The two berth pickers
        // in this class report their choice back through presenter.setBerth.
        presenter.checkFloorInfo();
    }
}
