/*
 * Typed holder for a section header in the city search list. It exposes the first-letter TextView
 * and the CityListItem view model behind it. A concrete subclass implements setViewModel.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SearchCityListHeaderCityFirstLetterBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstLetterTv;

  @Bindable
  protected com.hikvision.park.search.CityListItem mViewModel;

  protected SearchCityListHeaderCityFirstLetterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView firstLetterTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLetterTv = firstLetterTv;
  }

  public abstract void setViewModel(@Nullable com.hikvision.park.search.CityListItem viewModel);
}
