/*
 * Edits the UiConfig feature flags in place. initViews binds the views, seeds each check box from
 * its current flag and the radio group from the parking type, then attaches the group listener.
 * Each check box change writes its flag immediately through the OnCheckedChanged handlers. The
 * finish button calls UiConfig.save before closing, so leaving any other way skips that save call.
 */
package com.hikvision.park.setting.debug;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.taiyuan.R;

/**
 * Feature-flag editor over UiConfig: each check box switches one flag, the radio group picks the
 * parking type (its n-th button is type n), and finish saves the flags.
 */
public class UIConfigActivity extends BaseActivity {

    @BindView(R.id.type_radio_group)
    RadioGroup mTypeRadioGroup;
    @BindView(R.id.custom_list_layout)
    LinearLayout mCustomListLayout;
    @BindView(R.id.register_parking_chk)
    CheckBox mRegisterParkingChk;
    @BindView(R.id.bag_chk)
    CheckBox mBagChk;
    @BindView(R.id.book_chk)
    CheckBox mBookChk;
    @BindView(R.id.coupon_chk)
    CheckBox mCouponChk;
    @BindView(R.id.lock_chk)
    CheckBox mLockChk;
    @BindView(R.id.invoice_chk)
    CheckBox mInvoiceChk;
    @BindView(R.id.charging_chk)
    CheckBox mChargingChk;
    @BindView(R.id.auto_deduction_chk)
    CheckBox mAutoDeductionChk;

    private Unbinder unbinder;

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_config);
        // Must run after setContentView, so the bound ids exist in the view tree.
        unbinder = ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.ui_config));
        // Seeding runs after binding, so for each flag that is true, setChecked fires its
        // OnCheckedChanged handler, which writes the same value back.
        mRegisterParkingChk.setChecked(UiConfig.isRegisterParking());
        mBagChk.setChecked(UiConfig.isBagable());
        mBookChk.setChecked(UiConfig.isBookable());
        mCouponChk.setChecked(UiConfig.isCoupon());
        mLockChk.setChecked(UiConfig.isLock());
        mInvoiceChk.setChecked(UiConfig.isInvoice());
        mChargingChk.setChecked(UiConfig.isCharging());
        mAutoDeductionChk.setChecked(UiConfig.isAutoDeduction());
        // Only the third button is set here; otherwise the group keeps whatever the layout checks.
        if (UiConfig.isParkingTypeThree()) {
            ((RadioButton) mTypeRadioGroup.getChildAt(2)).setChecked(true);
        }
        // Attached after seeding so the initial check does not write the type. indexOfChild counts
        // direct children only. For example, checking the second child sends "2".
        mTypeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> UiConfig.setParkingType(
                String.valueOf(group.indexOfChild(group.findViewById(checkedId)) + 1)));
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fields and listeners that ButterKnife.bind set up.
        unbinder.unbind();
    }

    @OnCheckedChanged(R.id.register_parking_chk)
    void onRegisterParkingChkClicked(boolean checked) {
        UiConfig.setRegisterParking(checked);
    }

    @OnCheckedChanged(R.id.bag_chk)
    void onBagChkClicked(boolean checked) {
        UiConfig.setBagable(checked);
    }

    @OnCheckedChanged(R.id.book_chk)
    void onBookChkClicked(boolean checked) {
        UiConfig.setBookable(checked);
    }

    @OnCheckedChanged(R.id.coupon_chk)
    void onCouponChkClicked(boolean checked) {
        UiConfig.setCoupon(checked);
    }

    @OnCheckedChanged(R.id.lock_chk)
    void onLockChkClicked(boolean checked) {
        UiConfig.setLock(checked);
    }

    @OnCheckedChanged(R.id.invoice_chk)
    void onInvoiceChkClicked(boolean checked) {
        UiConfig.setInvoice(checked);
    }

    @OnCheckedChanged(R.id.charging_chk)
    void onChargingChkClicked(boolean checked) {
        UiConfig.setCharging(checked);
    }

    @OnCheckedChanged(R.id.auto_deduction_chk)
    void onAutoDeductionChkClicked(boolean checked) {
        UiConfig.setAutoDeduction(checked);
    }

    @OnClick(R.id.finish_config_btn)
    void onFinishConfigBtnClicked() {
        // In this screen the flags changed above are persisted only through this call.
        UiConfig.save(this);
        finish();
    }
}
