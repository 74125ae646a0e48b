/*
 * Binds the views of a UIConfigActivity layout to that activity's fields and sends widget events
 * to its handler methods, under ButterKnife's Unbinder contract. The constructor finds each
 * required view by id inside the given source view and casts it. It stores the view on the target
 * activity and attaches a listener that forwards to the matching target method. Eight check boxes
 * forward their new checked state, and the finish button forwards a debounced click. unbind undoes
 * all of this exactly once: it clears the target's fields, detaches every listener and drops the
 * view references this class kept.
 */
package com.hikvision.park.setting.debug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class UIConfigActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set by the constructor and nulled by unbind, which reads null as
   * proof that the bindings were already cleared.
   */
  private UIConfigActivity target;

  /**
   * This and the other ...View fields keep their own reference to each bound view, because unbind
   * nulls the activity's fields first and still needs the views afterwards to remove their
   * listeners.
   */
  private View registerParkingChkView;

  private View bagChkView;

  private View bookChkView;

  private View couponChkView;

  private View lockChkView;

  private View invoiceChkView;

  private View chargingChkView;

  private View autoDeductionChkView;

  /**
   * The finish button has no field on the activity, so this reference is the only handle unbind
   * has for removing its click listener.
   */
  private View finishConfigBtnView;

  @UiThread
  public UIConfigActivity_ViewBinding(final UIConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type, so a layout mismatch fails here at bind time rather than later as a null field. The
    // quoted text names the field in that error message.
    target.mTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.type_radio_group, "field 'mTypeRadioGroup'", RadioGroup.class);
    target.mCustomListLayout = Utils.findRequiredViewAsType(source, R.id.custom_list_layout, "field 'mCustomListLayout'", LinearLayout.class);
    // The view is looked up once and cast separately because the same instance serves both the
    // activity field and the listener; the description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.register_parking_chk, "field 'mRegisterParkingChk' and method 'onRegisterParkingChkClicked'");
    target.mRegisterParkingChk = Utils.castView(view, R.id.register_parking_chk, "field 'mRegisterParkingChk'", CheckBox.class);
    registerParkingChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRegisterParkingChkClicked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bag_chk, "field 'mBagChk' and method 'onBagChkClicked'");
    target.mBagChk = Utils.castView(view, R.id.bag_chk, "field 'mBagChk'", CheckBox.class);
    bagChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onBagChkClicked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_chk, "field 'mBookChk' and method 'onBookChkClicked'");
    target.mBookChk = Utils.castView(view, R.id.book_chk, "field 'mBookChk'", CheckBox.class);
    bookChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onBookChkClicked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_chk, "field 'mCouponChk' and method 'onCouponChkClicked'");
    target.mCouponChk = Utils.castView(view, R.id.coupon_chk, "field 'mCouponChk'", CheckBox.class);
    couponChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCouponChkClicked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_chk, "field 'mLockChk' and method 'onLockChkClicked'");
    target.mLockChk = Utils.castView(view, R.id.lock_chk, "field 'mLockChk'", CheckBox.class);
    lockChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onLockChkClicked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_chk, "field 'mInvoiceChk' and method 'onInvoiceChkClicked'");
    target.mInvoiceChk = Utils.castView(view, R.id.invoice_chk, "field 'mInvoiceChk'", CheckBox.class);
    invoiceChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onInvoiceChkClicked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.charging_chk, "field 'mChargingChk' and method 'onChargingChkClicked'");
    target.mChargingChk = Utils.castView(view, R.id.charging_chk, "field 'mChargingChk'", CheckBox.class);
    chargingChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChargingChkClicked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_deduction_chk, "field 'mAutoDeductionChk' and method 'onAutoDeductionChkClicked'");
    target.mAutoDeductionChk = Utils.castView(view, R.id.auto_deduction_chk, "field 'mAutoDeductionChk'", CheckBox.class);
    autoDeductionChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onAutoDeductionChkClicked(isChecked);
      }
    });
    // Only the click is bound for this button; no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.finish_config_btn, "method 'onFinishConfigBtnClicked'");
    finishConfigBtnView = view;
    // DebouncingOnClickListener swallows a second tap that arrives before the first has been
    // handled, so a quick double tap calls onFinishConfigBtnClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFinishConfigBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UIConfigActivity target = this.target;
    // A second unbind call lands here, because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected with their layout, even if
    // the activity object lives on.
    target.mTypeRadioGroup = null;
    target.mCustomListLayout = null;
    target.mRegisterParkingChk = null;
    target.mBagChk = null;
    target.mBookChk = null;
    target.mCouponChk = null;
    target.mLockChk = null;
    target.mInvoiceChk = null;
    target.mChargingChk = null;
    target.mAutoDeductionChk = null;

    ((CompoundButton) registerParkingChkView).setOnCheckedChangeListener(null);
    registerParkingChkView = null;
    ((CompoundButton) bagChkView).setOnCheckedChangeListener(null);
    bagChkView = null;
    ((CompoundButton) bookChkView).setOnCheckedChangeListener(null);
    bookChkView = null;
    ((CompoundButton) couponChkView).setOnCheckedChangeListener(null);
    couponChkView = null;
    ((CompoundButton) lockChkView).setOnCheckedChangeListener(null);
    lockChkView = null;
    ((CompoundButton) invoiceChkView).setOnCheckedChangeListener(null);
    invoiceChkView = null;
    ((CompoundButton) chargingChkView).setOnCheckedChangeListener(null);
    chargingChkView = null;
    ((CompoundButton) autoDeductionChkView).setOnCheckedChangeListener(null);
    autoDeductionChkView = null;
    finishConfigBtnView.setOnClickListener(null);
    finishConfigBtnView = null;
  }
}
