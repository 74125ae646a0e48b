/*
 * Connects a ParkingPayRecordListFragment to its layout. The constructor finds the record
 * RecyclerView in the source view and stores it in the fragment's field, and unbind clears that
 * field once.
 */
package com.hikvision.park.user.park.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class ParkingPayRecordListFragment_ViewBinding implements Unbinder {
    private ParkingPayRecordListFragment target;

    @UiThread
    public ParkingPayRecordListFragment_ViewBinding(ParkingPayRecordListFragment target, View
            source) {
        this.target = target;

        // Throws if the layout has no view with this id.
        target.mParkingRecordListRv = Utils.findRequiredViewAsType(source, R.id
                .parking_record_list_rv, "field 'mParkingRecordListRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkingPayRecordListFragment target = this.target;
        // target is set to null on the first call, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mParkingRecordListRv = null;
    }
}
