/*
 * Binds the fragment's RecyclerView field from the inflated view and clears it again on unbind.
 */
package com.hikvision.park.customerservice.bill.chooselist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

/**
 * BillChooseListFragment view binding.
 */
public class BillChooseListFragment_ViewBinding implements Unbinder {
    private BillChooseListFragment target;

    @UiThread
    public BillChooseListFragment_ViewBinding(BillChooseListFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks bill_list_rv or if that view is not a RecyclerView.
        target.mBillListRv = Utils.findRequiredViewAsType(source, R.id.bill_list_rv,
                "field 'mBillListRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillChooseListFragment target = this.target;
        // Calling unbind a second time throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBillListRv = null;
    }
}
