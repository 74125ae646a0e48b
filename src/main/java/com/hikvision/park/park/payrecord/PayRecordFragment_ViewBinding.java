/*
 * Binds the fragment's RecyclerView field from the inflated view and clears it again on unbind.
 * The constructor looks the view up by id and type and fails if it is absent.
 */
package com.hikvision.park.park.payrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class PayRecordFragment_ViewBinding implements Unbinder {

    private PayRecordFragment target;

    @UiThread
    public PayRecordFragment_ViewBinding(PayRecordFragment target, View source) {
        this.target = target;
        target.mPayRecordListRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.pay_record_list_recycler_view, "field 'mPayRecordListRecyclerView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayRecordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled before the field is cleared, so a second unbind finds null and
        // throws instead of passing silently.
        this.target = null;

        target.mPayRecordListRecyclerView = null;
    }
}
