/*
 * Typed holder for one bargain list row. It exposes the amount and first, third and fourth column
 * TextViews, plus the BargainItemViewModel they show. A concrete subclass implements setViewModel.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class BargainListItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView firstColumnTv;

  @NonNull
  public final TextView fourthColumnTv;

  @NonNull
  public final TextView thirdColumnTv;

  @Bindable
  protected com.hikvision.park.recharge.detail.BargainItemViewModel mViewModel;

  /**
   * The parameters come in a different order from the field declarations and are assigned by name,
   * so swapping same-typed arguments would put text in the wrong columns.
   */
  protected BargainListItemLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView fourthColumnTv, TextView amountTv, TextView thirdColumnTv,
      TextView firstColumnTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountTv = amountTv;
    this.firstColumnTv = firstColumnTv;
    this.fourthColumnTv = fourthColumnTv;
    this.thirdColumnTv = thirdColumnTv;
  }

  public abstract void setViewModel(@Nullable com.hikvision.park.recharge.detail.BargainItemViewModel viewModel);
}
