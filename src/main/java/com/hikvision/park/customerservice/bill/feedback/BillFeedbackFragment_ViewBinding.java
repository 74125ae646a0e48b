/*
 * Connects the fragment's annotated fields and handlers to views in the inflated layout and undoes
 * all of it on unbind. The constructor looks up each required view, assigns the fields, and
 * attaches click listeners and a text watcher that forward to the fragment's methods. The views
 * that carry listeners are kept in fields so unbind can detach those listeners after clearing the
 * fragment's fields.
 */
package com.hikvision.park.customerservice.bill.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.PlateNumTextView;
import com.hikvision.park.taiyuan.R;

/**
 * BillFeedbackFragment view binding.
 */
public class BillFeedbackFragment_ViewBinding implements Unbinder {
    private BillFeedbackFragment target;

    /**
     * These views are kept only so unbind can remove their listeners.
     */
    private View chooseBillBtnView;

    private View submitBtnView;

    private View contentEtView;

    private TextWatcher contentEtTextWatcher;

    @UiThread
    public BillFeedbackFragment_ViewBinding(final BillFeedbackFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or has the wrong type.
        target.mInputLenTv = Utils.findRequiredViewAsType(source, R.id.input_len_tv,
                "field 'mInputLenTv'", TextView.class);
        // submit_btn is both a field and a click target, so it is found once, cast to Button and
        // given the listener.
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method "
                + "'onSubmitBtnClicked'");
        target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'",
                Button.class);
        submitBtnView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitBtnClicked();
            }
        });
        target.mParkInTimeTv = Utils.findRequiredViewAsType(source, R.id.park_in_time_tv,
                "field 'mParkInTimeTv'", TextView.class);
        target.mPlateNumTv = Utils.findRequiredViewAsType(source, R.id.plate_num_tv,
                "field 'mPlateNumTv'", PlateNumTextView.class);
        target.mParkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name_tv,
                "field 'mParkNameTv'", TextView.class);
        target.mParkTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.park_total_time_tv,
                "field 'mParkTotalTimeTv'", TextView.class);
        target.mFeeTv = Utils.findRequiredViewAsType(source, R.id.fee_tv, "field 'mFeeTv'",
                TextView.class);
        target.mParkStateTv = Utils.findRequiredViewAsType(source, R.id.park_state_tv,
                "field 'mParkStateTv'", TextView.class);
        // choose_bill_btn has no field, only the click handler.
        view = Utils.findRequiredView(source, R.id.choose_bill_btn, "method "
                + "'onChooseBillButtonClicked'");
        chooseBillBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChooseBillButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.content_et, "method 'onContentEtTextChanged'");
        contentEtView = view;
        // Only onTextChanged forwards to the fragment; the before and after callbacks are empty.
        contentEtTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onContentEtTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(contentEtTextWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillFeedbackFragment target = this.target;
        // A second unbind throws because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputLenTv = null;
        target.mSubmitBtn = null;
        target.mParkInTimeTv = null;
        target.mPlateNumTv = null;
        target.mParkNameTv = null;
        target.mParkTotalTimeTv = null;
        target.mFeeTv = null;
        target.mParkStateTv = null;

        // Listeners are removed so the views no longer reference the fragment through the
        // anonymous classes that capture it.
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
        chooseBillBtnView.setOnClickListener(null);
        chooseBillBtnView = null;
        ((TextView) contentEtView).removeTextChangedListener(contentEtTextWatcher);
        contentEtTextWatcher = null;
        contentEtView = null;
    }
}
