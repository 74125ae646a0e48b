/*
 * Shows an OfflineMapInfo city's name in one TextView. setCityInfo registers the city object
 * itself in observable slot 0, so its change events reach onChangeCityInfo, where field id 0 sets
 * bit 0x1 and field id 4 sets 0x2; invalidateAll sets 0x4. Any of these bits, all inside mask 0x7,
 * makes executeBindings read getCityName and set the text, which is null when no city is set.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemCityBindingImpl extends ItemCityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemCityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemCityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.cityNameTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Called from the constructor, this replaces the all-ones start value with 0x4, so
                // the first pass, seeing 0x4 inside 0x7, sets the name.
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
        // Accepts only variable id 3; the caller gets false for any other id.
        if (3 == variableId) {
            setCityInfo((com.hikvision.park.common.bean.OfflineMapInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCityInfo(@Nullable com.hikvision.park.common.bean.OfflineMapInfo CityInfo) {
        // Registering before storing moves the listener off the previous city object; with null,
        // no object stays observed.
        updateRegistration(0, CityInfo);
        this.mCityInfo = CityInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCityInfo((com.hikvision.park.common.bean.OfflineMapInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCityInfo(com.hikvision.park.common.bean.OfflineMapInfo CityInfo, int fieldId) {
        // Field ids other than 0 and 4 return false, so changes to them do not redraw the name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared together under the lock; a change arriving during the pass
        // sets new bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cityInfoCityName = null;
        com.hikvision.park.common.bean.OfflineMapInfo cityInfo = mCityInfo;

        if ((dirtyFlags & 0x7L) != 0) {
                if (cityInfo != null) {
                    // read cityInfo.cityName
                    cityInfoCityName = cityInfo.getCityName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityNameTv, cityInfoCityName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
