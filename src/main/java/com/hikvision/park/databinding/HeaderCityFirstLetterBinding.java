/*
 * Typed holder for a city list section header. It exposes the first-letter TextView and the
 * OfflineMapInfo it displays. A concrete subclass implements setCityInfo to store the city and
 * rebind.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderCityFirstLetterBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstLetterTv;

  @Bindable
  protected com.hikvision.park.common.bean.OfflineMapInfo mCityInfo;

  protected HeaderCityFirstLetterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView firstLetterTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLetterTv = firstLetterTv;
  }

  public abstract void setCityInfo(@Nullable com.hikvision.park.common.bean.OfflineMapInfo cityInfo);
}
