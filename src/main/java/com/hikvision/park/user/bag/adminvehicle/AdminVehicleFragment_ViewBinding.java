/*
 * Connects AdminVehicleFragment to its layout: the constructor finds the list, root layout, add
 * row and hint text in the inflated view, stores them in the fragment's fields and routes clicks
 * on the add row to onAddVehicleLayoutClick. unbind reverses this, and the fragment calls it from
 * onDestroyView.
 */
package com.hikvision.park.user.bag.adminvehicle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class AdminVehicleFragment_ViewBinding implements Unbinder {
  private AdminVehicleFragment target;

  private View addVehicleView;

  @UiThread
  public AdminVehicleFragment_ViewBinding(final AdminVehicleFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so a layout
    // mismatch shows up at bind time rather than as a later null.
    target.mBagVehicleListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bag_vehicle_list_recycler_view, "field 'mBagVehicleListRecyclerView'", RecyclerView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_vehicle_layout, "field 'mAddVehicleLayout' and method 'onAddVehicleLayoutClick'");
    target.mAddVehicleLayout = Utils.castView(view, R.id.add_vehicle_layout, "field 'mAddVehicleLayout'", LinearLayout.class);
    addVehicleView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddVehicleLayoutClick();
      }
    });
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminVehicleFragment target = this.target;
    // Clearing target first marks the binding as released, so a second unbind fails here instead
    // of touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBagVehicleListRecyclerView = null;
    target.mRootLayout = null;
    target.mAddVehicleLayout = null;
    target.mHintTv = null;

    addVehicleView.setOnClickListener(null);
    addVehicleView = null;
  }
}
