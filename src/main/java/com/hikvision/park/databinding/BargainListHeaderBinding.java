/*
 * Typed holder for the bargain list header layout. It exposes the title TextView and the
 * BargainItemViewModel bound to it. A concrete subclass implements setViewModel to store the model
 * and refresh the title.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class BargainListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleTv;

  @Bindable
  protected com.hikvision.park.recharge.detail.BargainItemViewModel mViewModel;

  protected BargainListHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
  }

  public abstract void setViewModel(@Nullable com.hikvision.park.recharge.detail.BargainItemViewModel viewModel);
}
