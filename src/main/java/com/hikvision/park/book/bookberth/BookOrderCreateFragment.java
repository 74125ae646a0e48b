/*
 * Shows the page for paying for a berth booking and hands the user's choices to
 * BookOrderCreatePresenter, which answers through the BookBerthView methods here. onCreate
 * resolves the park and plate from the arguments or the session and passes them to initParams.
 * onCreateView builds the views and adds the pay method and fee/pay button child fragments.
 * Package, berth type, berth and plate choices go to the presenter, which calls back with
 * showPriceChange, showBerthInfo and similar methods. Pressing pay calls submitOrder, which
 * returns through payBookOrder to start payment and, on success, open the booking check page.
 */
package com.hikvision.park.book.bookberth;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.bag.chooseberth.ChooseBerthActivity;
import com.hikvision.park.book.checkorder.BookOrderCheckActivity;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ChooseBerthDialog;
import com.hikvision.park.common.dialog.ChoosePackageDialog;
import com.hikvision.park.common.dialog.PaymentController;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.third.payment.PrepayRequest;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约车位待支付页。
 */
public class BookOrderCreateFragment extends BaseMvpFragment<BookOrderCreatePresenter> implements BookBerthView {

    /**
     * Kept hidden until showPackages runs, so the form appears only once packages have loaded.
     */
    private LinearLayout rootLayout;
    private TextView berthTv;
    private TextView plateNumTv;
    private TextView parkNameTv;
    private TextView parkAddrTv;
    private RadioGroup choosePackageRg;
    private RadioButton package01Rb;
    private RadioButton package02Rb;
    private ImageButton morePackageBtn;
    private RadioButton generalBerthRb;
    private RadioButton hasLockBerthRb;
    private ImageView canAutoLockImg;
    private TextView bagPackageTv;
    private TextView paymentTipTv;
    private LinearLayout bagLayout;
    private RelativeLayout berthNumLayout;
    private FeeAndPayBtnFragment feeAndPayBtnFragment;

    private FrameLayout choosePayMethodLayout;

    /**
     * The last list passed to showPackages. Both the package radio listener and the berth type
     * listener read it.
     */
    private List<BasePackage> packageList;

    private ChoosePayMethodFragment choosePayMethodFragment;

    /**
     * Park and plate values resolved in onCreate. plateNo is also updated when a plate comes back
     * from the plate pages.
     */
    private long parkId;
    private String parkName;
    private String parkAddr;
    private String plateNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // -1 marks an unknown plate color. It is used when neither the arguments nor the session
        // supply a plate.
        int plateColor = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            parkId = bundle.getLong("park_id");
            parkName = bundle.getString("park_name");
            parkAddr = bundle.getString("park_addr");
            PlateInfo plateInfo = (PlateInfo) bundle.getSerializable("plate_info");
            if (plateInfo != null) {
                plateNo = plateInfo.getPlateNo();
                plateColor = plateInfo.getPlateColor();
            }
        }
        // An empty plate from the arguments falls back to the session's plate. With no plate
        // anywhere, the plate text stays empty and submitOrder later reports that no plate is set.
        if (TextUtils.isEmpty(plateNo)) {
            if (session.hasPlate()) {
                PlateInfo plateInfo = session.getPlateInfo();
                plateNo = plateInfo.getPlateNo();
                plateColor = plateInfo.getPlateColor();
            } else {
                plateNo = "";
                plateColor = -1;
            }
        }
        // This must run before the presenter's view is attached, because attachView throws when
        // params were never set. The booking starts as a general berth with no chosen berth.
        presenter.initParams(parkId, parkName, parkAddr, plateNo, plateColor, false, null);
    }

    @Override
    public BookOrderCreatePresenter createPresenter() {
        return new BookOrderCreatePresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_create_for_book, container, false);
        rootLayout = view.findViewById(R.id.root_layout);
        // Hidden until packages arrive, so a half-filled form never shows.
        rootLayout.setVisibility(View.GONE);
        bagLayout = view.findViewById(R.id.bag_layout);
        choosePayMethodLayout = view.findViewById(R.id.choose_method_pay_layout);
        choosePayMethodLayout.setVisibility(View.GONE);
        paymentTipTv = view.findViewById(R.id.payment_tip_tv);

        // 选择支付方式fragment
        choosePayMethodFragment = new ChoosePayMethodFragment();
        Bundle payMethodArgs = new Bundle();
        payMethodArgs.putInt("order_type", 4);
        payMethodArgs.putBoolean("is_padding", true);
        choosePayMethodFragment.setArguments(payMethodArgs);
        // Shows the chosen pay method's tip under the selector, and hides the text whenever the
        // tip is empty.
        choosePayMethodFragment.setPayMethodListener((payChannel, payType, tip) -> {
            paymentTipTv.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
            paymentTipTv.setText(tip);
        });
        // Both child fragments are added in one transaction and committed together.
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.choose_method_pay_layout, choosePayMethodFragment);
        // 底部 [费用 ￥XX.XX 立即支付] Fragment
        feeAndPayBtnFragment = new FeeAndPayBtnFragment();
        feeAndPayBtnFragment.setPayClickListener(new FeeAndPayBtnFragment.OnPayClickListener() {
            @Override
            public void onPayClick() {
                // The pay method is read from the child fragment only at the moment of the click,
                // so the latest choice is used.
                presenter.submitOrder(choosePayMethodFragment.getPayMethod());
            }
        });
        transaction.add(R.id.pay_layout, feeAndPayBtnFragment);
        transaction.commit();
        berthTv = view.findViewById(R.id.berth_tv);
        plateNumTv = view.findViewById(R.id.plate_num_tv);
        plateNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("choose_mode", true);
                Intent intent = null;
                // With a plate already set, the user picks from the plate list; otherwise they go
                // to bind a new plate. Both pages return through onActivityResult with request
                // code 256.
                if (!TextUtils.isEmpty(plateNo)) {
                    intent = new Intent(getActivity(), PlateListActivity.class);
                } else {
                    intent = new Intent(getActivity(), PlateBindingActivity.class);
                }
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 256);
            }
        });
        parkNameTv = view.findViewById(R.id.park_name_tv);
        parkAddrTv = view.findViewById(R.id.park_addr_tv);
        choosePackageRg = view.findViewById(R.id.choose_package_rg);
        package01Rb = view.findViewById(R.id.package_01_rb);
        package02Rb = view.findViewById(R.id.package_02_rb);
        choosePackageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ignores checks that happen before any package list is set.
                if (packageList == null || packageList.isEmpty()) {
                    return;
                }
                BasePackage selectedPackage = null;
                // The two radio buttons map to the first and second packages. The second button is
                // visible only when at least two packages exist, so index 1 is always present when
                // it can be checked.
                if (checkedId == R.id.package_01_rb) {
                    selectedPackage = packageList.get(0);
                    presenter.selectPackage(selectedPackage.getDuration(), selectedPackage.getPrice());
                } else if (checkedId == R.id.package_02_rb) {
                    selectedPackage = packageList.get(1);
                    presenter.selectPackage(selectedPackage.getDuration(), selectedPackage.getPrice());
                }
            }
        });
        bagPackageTv = view.findViewById(R.id.bag_package_tv);
        bagPackageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMorePackageClick();
            }
        });
        morePackageBtn = view.findViewById(R.id.more_package_btn);
        morePackageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMorePackageClick();
            }
        });
        berthNumLayout = view.findViewById(R.id.berth_num_layout);
        berthNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBerthNumClick();
            }
        });
        RadioGroup chooseBerthTypeRG = view.findViewById(R.id.choose_berth_type_rg);
        generalBerthRb = view.findViewById(R.id.general_berth_rb);
        hasLockBerthRb = view.findViewById(R.id.has_lock_berth_rb);
        // Fires on user taps and also on setChecked calls from showBothBerthTypes,
        // showLockBerthTypeOnly, showGeneralBerthTypeOnly and showBerthNo, so the presenter's lock
        // mode follows whichever radio is checked.
        chooseBerthTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.general_berth_rb) {
                    berthNumLayout.setVisibility(View.GONE);
                    presenter.setLockMode(1);
                } else if (checkedId == R.id.has_lock_berth_rb) {
                    // The berth number row appears only after packages have loaded, since the form
                    // is not shown before then.
                    if (packageList != null && !packageList.isEmpty()) {
                        berthNumLayout.setVisibility(View.VISIBLE);
                    }
                    // loadBerth shows the berth the presenter already holds, or fetches one for
                    // the current plate color.
                    presenter.loadBerth();
                    presenter.setLockMode(2);
                }
            }
        });
        canAutoLockImg = view.findViewById(R.id.can_auto_lock_img);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.confirm_book));
    }

    /**
     * Package minutes become seconds for the formatter, and the fen price becomes yuan: 90 minutes
     * becomes 5400 seconds and 1500 fen becomes 15 yuan, joined on one line.
     */
    private String formatPriceLine(int time, int price) {
        return TimeTransUtils.transSecondsToHm(getResources(), time * 60) + "   "
                + getString(R.string.yuan, AmountUtils.fen2yuan((long)price));
    }

    /**
     * Expects a non-empty list, which the presenter's handlePackages ensures. With one package
     * only the first button shows; with two, both show; with three or more, the more button also
     * appears so the rest can be picked from the dialog.
     */
    @Override
    public void showPackages(List<BasePackage> packages) {
        choosePayMethodLayout.setVisibility(View.VISIBLE);
        bagLayout.setVisibility(View.VISIBLE);
        // Stored before setChecked so that the package listener, if it fires, can already read the
        // list.
        this.packageList = packages;
        package01Rb.setVisibility(View.VISIBLE);
        package01Rb.setChecked(true);
        package01Rb.setText(formatPackage(packages.get(0)));
        if (packages.size() > 2) {
            package02Rb.setVisibility(View.VISIBLE);
            morePackageBtn.setVisibility(View.VISIBLE);
            package02Rb.setText(formatPackage(packages.get(1)));
        } else if (packages.size() == 2) {
            package02Rb.setVisibility(View.VISIBLE);
            morePackageBtn.setVisibility(View.GONE);
            package02Rb.setText(formatPackage(packages.get(1)));
        } else if (packages.size() == 1) {
            package02Rb.setVisibility(View.GONE);
            morePackageBtn.setVisibility(View.GONE);
        }
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same values as formatPriceLine, but with a line break to fit the two-line radio
     * button label.
     */
    private String formatPackage(BasePackage pack) {
        return TimeTransUtils.transSecondsToHm(getResources(), pack.getDuration() * 60) + "\n"
                + getString(R.string.yuan, AmountUtils.fen2yuan((long) pack.getPrice()));
    }

    /**
     * The dialog cannot be dismissed, and confirming it closes the host activity, because booking
     * cannot continue without a package.
     */
    @Override
    public void showPackageNotConfigured(boolean b) {
        TipDialog tipDialog = new TipDialog();
        tipDialog.makeNotCancelable();
        Bundle bundle = new Bundle();
        bundle.putString("tip_content", getString(R.string.book_package_not_config));
        tipDialog.setArguments(bundle);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        tipDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Packs the order values into a PrepayRequest and lets PaymentController run the payment with
     * the chosen payment type and this listener.
     */
    @Override
    public void payBookOrder(int paymentType, long parkId, String plateNo, int plateColor, String berthNo, int lockMode, int bookTime, int amount) {
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        PrepayRequest prepayRequest = new PrepayRequest();
        prepayRequest.code = amount;
        prepayRequest.count = bookTime;
        prepayRequest.userId = parkId;
        prepayRequest.plateNo = plateNo;
        prepayRequest.payType = plateColor;
        prepayRequest.channel = lockMode;
        prepayRequest.tradeNo = berthNo;
        builder.setPayment(prepayRequest);
        builder.setPayType(paymentType);
        builder.setListener(new PaymentController.PaymentListener() {

            // Logs the purchase for analytics on both outcomes, with the same payment type, amount
            // and duration.
            private void recordPurchase(boolean success) {
                AnalyticsHelper.recordPurchase(getActivity(), "purchase_book", "预订", "预订", paymentType, amount, bookTime, success);
            }

            @Override
            public void onPayFailed(int errorCode, String errorMsg) {
                recordPurchase(false);
                ToastUtils.showShortToast(hostActivity, errorMsg, false);
            }

            @Override
            public void onPaySuccess(String orderNo) {
                recordPurchase(true);
                // 支付成功
                // 跳转至预订成功页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 200 ms after success. It opens the booking check page with the park
                        // name, address and order number, then closes this screen.
                        Intent intent = new Intent(getActivity(), BookOrderCheckActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("park_name", parkName);
                        bundle.putString("park_addr", parkAddr);
                        bundle.putString("order_no", orderNo);
                        intent.putExtra("bundle", bundle);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }, 200);
            }
        });
        PaymentController controller = builder.build();
        controller.pay();
    }

    /**
     * Opens this park's booking notice in the shared web view page.
     */
    @Override
    public void showBookNote(long parkId) {
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(1, parkId));
        intent.putExtra("web_title", getString(R.string.book_note));
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the host's menu items from showing next to the rule item.
        menu.clear();
        inflater.inflate(R.menu.rule, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rule) {
            presenter.onRuleClick();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showBerthInfo(Berth berth) {
        berthTv.setText(berth.getBerthNo());
        // The auto lock icon needs a camera monitor flag equal to 1 and an auto lifting lock. A
        // null flag counts as no monitor.
        boolean canAutoLock = berth.getHasCameraMonitor() != null
                && berth.getHasCameraMonitor() == 1
                && berth.isAutoLiftingLock();
        canAutoLockImg.setVisibility(canAutoLock ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after a berth is picked. If the check changes, checking the lock radio fires the
     * berth type listener, whose loadBerth just shows the berth the presenter already holds.
     */
    public void showBerthNo(String term, boolean isLock, boolean canAutoLock) {
        if (isLock) {
            berthTv.setText(term);
            berthNumLayout.setVisibility(View.VISIBLE);
            hasLockBerthRb.setChecked(true);
        } else {
            berthNumLayout.setVisibility(View.GONE);
            generalBerthRb.setChecked(true);
        }
        canAutoLockImg.setVisibility(canAutoLock ? View.VISIBLE : View.GONE);
    }

    /**
     * Berth picking in a dialog, used when no floor has a picture. The presenter's current berth
     * is passed as the existing choice.
     */
    @Override
    public void showFloorBerths(List<ParkingFloorInfo> floorList, Berth defaultBerth) {
        ChooseBerthDialog dialog = new ChooseBerthDialog();
        dialog.setListener(new ChooseBerthDialog.BerthSelectListener() {
            @Override
            public void onBerthSelected(Berth berth) {
                // The berth is stored in the presenter before showBerthNo, so the listener's
                // loadBerth shows this berth instead of fetching another.
                presenter.setBerth(berth);
                boolean canAutoLock = berth.getHasCameraMonitor() != null
                        && berth.getHasCameraMonitor() == 1
                        && berth.isAutoLiftingLock();
                showBerthNo(berth.getBerthNo(), true, canAutoLock);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (ArrayList) floorList);
        bundle.putSerializable("choose_berth", defaultBerth);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * When both types are offered, general is checked first, which sets lock mode 1 through the
     * listener.
     */
    @Override
    public void showBothBerthTypes() {
        generalBerthRb.setVisibility(View.VISIBLE);
        hasLockBerthRb.setVisibility(View.VISIBLE);
        generalBerthRb.setChecked(true);
    }

    @Override
    public void showLockBerthTypeOnly() {
        generalBerthRb.setVisibility(View.GONE);
        hasLockBerthRb.setVisibility(View.VISIBLE);
        hasLockBerthRb.setChecked(true);
    }

    @Override
    public void showNoPlate() {
        ToastUtils.showShortToast(getActivity(), R.string.please_add_vehicle, false);
    }

    @Override
    public void showGeneralBerthTypeOnly() {
        generalBerthRb.setVisibility(View.VISIBLE);
        hasLockBerthRb.setVisibility(View.GONE);
        generalBerthRb.setChecked(true);
    }

    @Override
    public void showPlateNo(String plateNo) {
        plateNumTv.setText(plateNo);
    }

    @Override
    public void showNoBerth() {
        ToastUtils.showShortToast(getActivity(), R.string.no_more_berth, false);
    }

    @Override
    public void showParkInfo(String parkName, String parkAddr) {
        parkNameTv.setText(parkName);
        parkAddrTv.setText(parkAddr);
    }

    /**
     * The full berth picking page, used when some floor has a picture. Its result comes back as
     * request code 512.
     */
    @Override
    public void openChooseBerthPage(List<ParkingFloorInfo> floorList, Berth defaultBerth) {
        Intent intent = new Intent(getActivity(), ChooseBerthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parking_floors_info", (ArrayList) floorList);
        bundle.putSerializable("choose_berth", defaultBerth);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 512);
    }

    /**
     * Lists every package, with the current one marked by selectedIndex.
     */
    @Override
    public void showPackageList(List<BasePackage> packages, int selectedIndex) {
        ChoosePackageDialog dialog = new ChoosePackageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("package_list", (ArrayList) packages);
        bundle.putInt("busi_type", 4);
        bundle.putInt("select_pos", selectedIndex);
        dialog.setArguments(bundle);
        dialog.setOnPackageSelectedListener(new ChoosePackageDialog.OnPackageSelectedListener() {
            @Override
            public void onPackageSelected(BasePackage parked, int curpos) {
                presenter.selectPackage(parked.getDuration(), parked.getPrice());
                // After a pick from the dialog, the two radio buttons give way to the single text
                // line, which showPriceChange has just filled through selectPackage.
                choosePackageRg.setVisibility(View.GONE);
                bagPackageTv.setVisibility(View.VISIBLE);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showCannotBook() {
        ToastUtils.showShortToast(getActivity(), R.string.cannot_book_berth, false);
    }

    /**
     * Runs on every package change. It updates the text line and the pay button amount, then
     * queries pay methods again for the new price and park.
     */
    @Override
    public void showPriceChange(int time, int price) {
        bagPackageTv.setText(formatPriceLine(time, price));
        feeAndPayBtnFragment.updateAmount(price);
        // 更新支付方式信息
        choosePayMethodFragment.queryPayMethods(price, parkId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data, such as a cancelled page, change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 512:
                    // A berth picked on the full page is handled like one from the dialog: it is
                    // stored first, then shown as a lock berth.
                    Berth berth = (Berth) data.getSerializableExtra("berth");
                    presenter.setBerth(berth);
                    boolean canAutoLock = berth.getHasCameraMonitor() != null
                            && berth.getHasCameraMonitor() == 1
                            && berth.isAutoLiftingLock();
                    showBerthNo(berth.getBerthNo(), true, canAutoLock);
                    break;
                case 256:
                    PlateInfo plateInfo = (PlateInfo) data.getSerializableExtra("plate_info");
                    String plate = plateInfo.getPlateNo();
                    // Keeping plateNo here makes the next plate tap open the plate list.
                    // changePlate marks the presenter to reload capacity and packages on its next
                    // attach.
                    plateNo = plate;
                    presenter.changePlate(plate, plateInfo.getPlateColor());
                    break;
            }
        }
    }

}
