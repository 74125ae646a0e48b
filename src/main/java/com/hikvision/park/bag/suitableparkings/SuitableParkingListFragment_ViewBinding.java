/*
 * Binds and releases the fragment's RecyclerView field. The constructor looks the view up by id in
 * the inflated layout and stores it on the fragment, and unbind clears both the target reference
 * and that field.
 */
package com.hikvision.park.bag.suitableparkings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

/**
 * 适用停车场列表
 */
public class SuitableParkingListFragment_ViewBinding implements Unbinder {
  private SuitableParkingListFragment target;

  @UiThread
  public SuitableParkingListFragment_ViewBinding(SuitableParkingListFragment target, View source) {
    this.target = target;

    target.mSuitableParkingListRv = Utils.findRequiredViewAsType(source, R.id.suitable_parking_list_rv, "field 'mSuitableParkingListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuitableParkingListFragment target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuitableParkingListRv = null;
  }
}
