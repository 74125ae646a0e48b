/*
 * Connects DeductionOpenListActivity's RecyclerView and add-vehicle layout fields to views found
 * in the source view. Clicks on the layout go to onAddVehicleLayoutClicked through a debouncing
 * listener. unbind clears both fields and the listener and may be called only once; a second call
 * throws IllegalStateException.
 */
package com.hikvision.park.user.vehicle.deduction.open.list;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class DeductionOpenListActivity_ViewBinding implements Unbinder {
  private DeductionOpenListActivity target;

  private View addVehicleLayoutView;

  @UiThread
  public DeductionOpenListActivity_ViewBinding(final DeductionOpenListActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing or the view has the wrong type, so the layout
    // must contain both views.
    target.mPlateListRecyclerView = Utils.findRequiredViewAsType(source, R.id.plate_list_recycler_view, "field 'mPlateListRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_vehicle_layout, "field 'mAddVehicleLayout' and method 'onAddVehicleLayoutClicked'");
    target.mAddVehicleLayout = Utils.castView(view, R.id.add_vehicle_layout, "field 'mAddVehicleLayout'", RelativeLayout.class);
    // Kept so unbind can remove the click listener.
    addVehicleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddVehicleLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeductionOpenListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlateListRecyclerView = null;
    target.mAddVehicleLayout = null;

    addVehicleLayoutView.setOnClickListener(null);
    addVehicleLayoutView = null;
  }
}
