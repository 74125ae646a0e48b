/*
 * Shows the upper-cased first letter of an OfflineMapInfo city in one TextView. The OfflineMapInfo
 * itself is the observed object: setCityInfo registers it in slot 0, and its change events set
 * bits in mDirtyFlags. Any of the three bits (0x1 for a new object or field id 0, 0x2 for field id
 * 9, 0x4 for invalidateAll) makes executeBindings re-read getFirstLetter and set the text.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HeaderCityFirstLetterBindingImpl extends HeaderCityFirstLetterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public HeaderCityFirstLetterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HeaderCityFirstLetterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.firstLetterTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 3 is accepted; other ids return false.
        if (3 == variableId) {
            setCityInfo((com.hikvision.park.common.bean.OfflineMapInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCityInfo(@Nullable com.hikvision.park.common.bean.OfflineMapInfo CityInfo) {
        // Registration comes before the field is stored, so the listener moves from the old city
        // object to this one, or is dropped for null.
        updateRegistration(0, CityInfo);
        this.mCityInfo = CityInfo;
        synchronized(this) {
            // 0x1 is set both here and by a field id 0 event from the object.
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
        // Field id 0 sets 0x1 and field id 9 sets 0x2; any other field id returns false and
        // triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.hikvision.park.common.bean.OfflineMapInfo cityInfo = mCityInfo;
        java.lang.String cityInfoFirstLetter = null;
        java.lang.String cityInfoFirstLetterToUpperCase = null;

        // All three bits fall in 0x7, so each of them recomputes the letter in the same way.
        if ((dirtyFlags & 0x7L) != 0) {
                if (cityInfo != null) {
                    // read cityInfo.firstLetter
                    cityInfoFirstLetter = cityInfo.getFirstLetter();
                }

                if (cityInfoFirstLetter != null) {
                    // toUpperCase uses the default locale; a null city or a null letter leaves the
                    // text null.
                    cityInfoFirstLetterToUpperCase = cityInfoFirstLetter.toUpperCase();
                }
        }
        // Repeats the read block's mask, so the setter runs only when the value above was
        // computed.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLetterTv, cityInfoFirstLetterToUpperCase);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
