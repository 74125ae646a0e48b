/*
 * Connects OpenWxDeductionFragment's view fields and add-vehicle click handler to a given view
 * tree, and later disconnects them. The constructor looks up the recycler view and the add-vehicle
 * layout by id, stores them in the fragment, and routes taps on the layout to
 * onAddVehicleLayoutClicked. unbind reverses all of this and may run only once per binding.
 */
package com.hikvision.park.user.vehicle.deduction.open.wx;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class OpenWxDeductionFragment_ViewBinding implements Unbinder {
    private OpenWxDeductionFragment target;
    /**
     * Kept here so unbind can remove the click listener after the fragment's own field has been
     * nulled.
     */
    private View addVehicleLayoutView;

    @UiThread
    public OpenWxDeductionFragment_ViewBinding(final OpenWxDeductionFragment target, View source) {
        this.target = target;

        target.mPlateListRecyclerView = Utils.findRequiredViewAsType(source, R.id.plate_list_recycler_view, "field 'mPlateListRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.add_vehicle_layout, "field 'mAddVehicleLayout' and method 'onAddVehicleLayoutClicked'");
        target.mAddVehicleLayout = Utils.castView(view, R.id.add_vehicle_layout, "field 'mAddVehicleLayout'", RelativeLayout.class);
        addVehicleLayoutView = view;
        // The debouncing listener ignores a second tap in quick succession, so one quick double
        // tap cannot open plate binding twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddVehicleLayoutClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenWxDeductionFragment target = this.target;
        // Nulling target first turns a second unbind into this exception instead of a silent
        // repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlateListRecyclerView = null;
        target.mAddVehicleLayout = null;

        addVehicleLayoutView.setOnClickListener(null);
        addVehicleLayoutView = null;
    }
}
