/*
 * Connects the fragment's ButterKnife fields to views in the inflated layout and routes confirm
 * clicks to onConfirmBtnClicked. unbind reverses all of it, so the fragment keeps no views after
 * onDestroyView.
 */
package com.hikvision.park.user.vehicle.certification;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class PlateCertificationFragment_ViewBinding implements Unbinder {
  private PlateCertificationFragment target;

  private View confirmBtnView;

  @UiThread
  public PlateCertificationFragment_ViewBinding(final PlateCertificationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the message names both the field and
    // the method that need it.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmBtnClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmBtnView = view;
    // DebouncingOnClickListener ignores a second click that follows the first in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmBtnClicked(v);
      }
    });
    target.mPicGridRv = Utils.findRequiredViewAsType(source, R.id.pic_grid_rv, "field 'mPicGridRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateCertificationFragment target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtn = null;
    target.mPicGridRv = null;

    // Removing the listener breaks the link from the button back to the fragment.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
