/*
 * Fills the fragment's two annotated view fields from its inflated layout and routes taps on the
 * add-vehicle layout to onAddVehicleLayoutClicked. It is created by ButterKnife.bind in the
 * fragment's onCreateView, and unbind, called from onDestroyView, undoes every field and listener
 * it set.
 */
package com.hikvision.park.user.vehicle.deduction.open.alipay;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class OpenAlipayDeductionFragment_ViewBinding implements Unbinder {
  private OpenAlipayDeductionFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View addVehicleLayoutView;

  @UiThread
  public OpenAlipayDeductionFragment_ViewBinding(final OpenAlipayDeductionFragment target, View
      source) {
    this.target = target;

    View view;
    target.mPlateListRecyclerView = Utils.findRequiredViewAsType(source, R.id.plate_list_recycler_view, "field 'mPlateListRecyclerView'", RecyclerView.class);
    // Throws if the id is missing from the layout; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.add_vehicle_layout, "field 'mAddVehicleLayout' and method 'onAddVehicleLayoutClicked'");
    target.mAddVehicleLayout = Utils.castView(view, R.id.add_vehicle_layout, "field 'mAddVehicleLayout'", RelativeLayout.class);
    addVehicleLayoutView = view;
    // Debouncing listener, so a rapid second tap is ignored and does not start plate binding
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddVehicleLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenAlipayDeductionFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlateListRecyclerView = null;
    target.mAddVehicleLayout = null;

    // Removing the listener drops the view's reference back to the fragment.
    addVehicleLayoutView.setOnClickListener(null);
    addVehicleLayoutView = null;
  }
}
