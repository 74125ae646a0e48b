/*
 * Connects a ParkingPayListFragment to the views in its layout. The constructor looks up the bill
 * list, the bill count and pay amount texts, the bottom pay bar and the batch pay button in the
 * source view, and stores them in the fragment's fields. It also routes button clicks to
 * onBatchPayBtnClicked. unbind undoes this once, clearing those fields and the click listener.
 */
package com.hikvision.park.user.park.pay;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class ParkingPayListFragment_ViewBinding implements Unbinder {
    private ParkingPayListFragment target;

    private View batchPayBtnView;

    @UiThread
    public ParkingPayListFragment_ViewBinding(final ParkingPayListFragment target, View
            source) {
        this.target = target;

        View view;
        target.mBillListRecyclerView = Utils.findRequiredViewAsType(source, R.id
                .bill_list_recycler_view, "field 'mBillListRecyclerView'", RecyclerView.class);
        target.mBillCountTv = Utils.findRequiredViewAsType(source, R.id.bill_count_tv,
                "field 'mBillCountTv'", TextView.class);
        target.mPayAmountTv = Utils.findRequiredViewAsType(source, R.id.pay_amount_tv,
                "field 'mPayAmountTv'", TextView.class);
        target.mBottomPayLayout = Utils.findRequiredViewAsType(source, R.id.bottom_pay_layout,
                "field 'mBottomPayLayout'", LinearLayout.class);
        // The button is looked up once as a plain View, so the same reference can be cast into the
        // field and also kept for the listener.
        view = Utils.findRequiredView(source, R.id.batch_pay_btn, "field 'mBatchPayBtn' and "
                + "method 'onBatchPayBtnClicked'");
        target.mBatchPayBtn = Utils.castView(view, R.id.batch_pay_btn, "field " +
                "'mBatchPayBtn'", Button.class);
        // Kept so that unbind can still remove the click listener after the fragment's fields are
        // cleared.
        batchPayBtnView = view;
        // Clicks pass through ButterKnife's debouncing listener before they reach
        // onBatchPayBtnClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBatchPayBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkingPayListFragment target = this.target;
        // target is set to null on the first call, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBillListRecyclerView = null;
        target.mBillCountTv = null;
        target.mPayAmountTv = null;
        target.mBottomPayLayout = null;
        target.mBatchPayBtn = null;

        batchPayBtnView.setOnClickListener(null);
        batchPayBtnView = null;
    }
}
