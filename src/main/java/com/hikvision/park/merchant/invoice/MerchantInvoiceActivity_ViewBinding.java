/*
 * Wires the three buttons of MerchantInvoiceActivity to its click methods. The constructor looks
 * up each required view in source, keeps a reference to it and installs a debouncing listener that
 * calls the matching method on the target. unbind undoes this by clearing the target and every
 * listener, so the views stop referencing the activity.
 */
package com.hikvision.park.merchant.invoice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class MerchantInvoiceActivity_ViewBinding implements Unbinder {

    /**
     * Set only from construction until unbind; a null value afterwards marks the bindings as
     * cleared.
     */
    private MerchantInvoiceActivity target;

    private View couponBtnView;

    private View recordBtnView;

    private View noticeBtnView;

    @UiThread
    public MerchantInvoiceActivity_ViewBinding(MerchantInvoiceActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks this id; the text naming the method is used
        // only in that error message.
        View couponBtnView =
                Utils.findRequiredView(
                        source, R.id.invoice_for_coupon_btn, "method 'onInvoiceForCouponBtnClicked'");
        this.couponBtnView = couponBtnView;
        // DebouncingOnClickListener drops a click that arrives right after another, so a double
        // tap starts only one activity.
        couponBtnView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onInvoiceForCouponBtnClicked();
                    }
                });

        View recordBtnView =
                Utils.findRequiredView(
                        source, R.id.invoice_record_btn, "method 'onInvoiceRecordBtnClicked'");
        this.recordBtnView = recordBtnView;
        recordBtnView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onInvoiceRecordBtnClicked();
                    }
                });

        View noticeBtnView =
                Utils.findRequiredView(
                        source, R.id.invoice_notice_btn, "method 'onInvoiceNoticeBtnClicked'");
        this.noticeBtnView = noticeBtnView;
        noticeBtnView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onInvoiceNoticeBtnClicked();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantInvoiceActivity target = this.target;
        // A second unbind fails here instead of dereferencing views that are already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener is removed before its reference is dropped, so the button no longer holds
        // a callback into the activity.
        couponBtnView.setOnClickListener(null);
        couponBtnView = null;
        recordBtnView.setOnClickListener(null);
        recordBtnView = null;
        noticeBtnView.setOnClickListener(null);
        noticeBtnView = null;
    }
}
