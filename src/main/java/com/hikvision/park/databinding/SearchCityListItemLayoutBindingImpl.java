/*
 * Binds one city search row whose root view is itself the city name TextView. Its text follows the
 * view model's observable cityName. Setting a model or a cityName change marks dirty bits and
 * requests a rebind. executeBindings later takes and clears the bits under the lock, moves the
 * observer to the current cityName field and writes its value to the TextView.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows the view model's cityName field. Bit 0x1 is a field change, 0x2 is a new view model, and
 * 0x4 is invalidateAll.
 */
public class SearchCityListItemLayoutBindingImpl extends SearchCityListItemLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public SearchCityListItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's single view, the root, which becomes cityNameTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SearchCityListItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed fields: only cityName, with local id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        // Clears the view's tag, then tags the root as belonging to this binding.
        this.cityNameTv.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the text is set even before any view model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; 0x4 makes the next executeBindings redo everything
                // whatever bits were set before.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 is the same one passed to notifyPropertyChanged for viewModel; other ids return
        // false to show nothing was set.
        if (5 == variableId) {
            setViewModel((com.hikvision.park.search.CityListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.hikvision.park.search.CityListItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCityName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCityName(androidx.databinding.ObservableField<java.lang.String> ViewModelCityName, int fieldId) {
        // Only fieldId 0, the field's whole-value change, marks the row dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.hikvision.park.search.CityListItem viewModel = mViewModel;
        java.lang.String viewModelCityNameGet = null;

        // Any of the three bits means the single text depends on it, so cityName is re-read.
        if ((dirtyFlags & 0x7L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelCityName = null;

                if (viewModel != null) {
                    // read viewModel.cityName
                    viewModelCityName = viewModel.cityName;
                }
                // Re-registering moves the change listener from a replaced model's field to the
                // current one; null only unregisters.
                updateRegistration(0, viewModelCityName);

                if (viewModelCityName != null) {
                    // read viewModel.cityName.get()
                    viewModelCityNameGet = viewModelCityName.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or field passes null text to the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityNameTv, viewModelCityNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
