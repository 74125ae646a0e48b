/*
 * Binds the purchase fragment's layout views to its fields and forwards view events to its
 * handlers. Text changes on the count field go to onCountEtTextChanged, and taps on minus and plus
 * go to onMinusClick and onAddClick. unbind undoes all of this by clearing the fragment's fields
 * and removing each listener it added. It may run only once.
 */
package com.hikvision.park.merchant.coupon.purchase;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class MerchantCouponPurchaseFragment_ViewBinding implements Unbinder {
    private MerchantCouponPurchaseFragment target;

    /**
     * These views and the watcher are kept so that unbind can detach the listeners set here.
     */
    private View countEtView;
    private TextWatcher countEtTextWatcher;
    private View minusTvView;
    private View addTvView;

    @UiThread
    public MerchantCouponPurchaseFragment_ViewBinding(final MerchantCouponPurchaseFragment target, View source) {
        this.target = target;

        View view;
        target.mRootSv = Utils.findRequiredViewAsType(source, R.id.root_sv, "field 'mRootSv'", ScrollView.class);
        // The description string names the field and method, for the error raised when the id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.count_et, "field 'mCountEt' and method 'onCountEtTextChanged'");
        target.mCountEt = Utils.castView(view, R.id.count_et, "field 'mCountEt'", EditText.class);
        countEtView = view;
        // Only onTextChanged forwards. It fires for programmatic setText calls as well as for
        // typing, which is how the fragment's own clamping re-enters its handler.
        countEtTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCountEtTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(countEtTextWatcher);
        view = Utils.findRequiredView(source, R.id.minus_tv, "field 'mMinusTv' and method 'onMinusClick'");
        target.mMinusTv = Utils.castView(view, R.id.minus_tv, "field 'mMinusTv'", TextView.class);
        minusTvView = view;
        // DebouncingOnClickListener ignores further taps until the main thread re-enables clicks
        // after the current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMinusClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_tv, "field 'mAddTv' and method 'onAddClick'");
        target.mAddTv = Utils.castView(view, R.id.add_tv, "field 'mAddTv'", TextView.class);
        addTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClick();
            }
        });
        target.mCouponTypeNameTv = Utils.findRequiredViewAsType(source, R.id.coupon_type_name_tv, "field 'mCouponTypeNameTv'", TextView.class);
        target.mRemainingQtyTv = Utils.findRequiredViewAsType(source, R.id.remaining_qty_tv, "field 'mRemainingQtyTv'", TextView.class);
        target.mTotalCostTv = Utils.findRequiredViewAsType(source, R.id.total_cost_tv, "field 'mTotalCostTv'", TextView.class);
        target.mPaymentTipTv = Utils.findRequiredViewAsType(source, R.id.payment_tip_tv, "field 'mPaymentTipTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MerchantCouponPurchaseFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootSv = null;
        target.mCountEt = null;
        target.mMinusTv = null;
        target.mAddTv = null;
        target.mCouponTypeNameTv = null;
        target.mRemainingQtyTv = null;
        target.mTotalCostTv = null;
        target.mPaymentTipTv = null;

        ((TextView) countEtView).removeTextChangedListener(countEtTextWatcher);
        countEtTextWatcher = null;
        countEtView = null;
        minusTvView.setOnClickListener(null);
        minusTvView = null;
        addTvView.setOnClickListener(null);
        addTvView = null;
    }
}
