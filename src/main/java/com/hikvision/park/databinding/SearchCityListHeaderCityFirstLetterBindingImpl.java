/*
 * Shows the upper-cased firstLetter of a CityListItem in one TextView. The item itself is not
 * observed: its firstLetter ObservableField is, through slot 0, and it is registered during
 * executeBindings. A new item sets bit 0x2, a change of that field sets 0x1 and invalidateAll sets
 * 0x4; any of them, within mask 0x7, makes executeBindings re-read the field, upper-case it and
 * set the text.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchCityListHeaderCityFirstLetterBindingImpl extends SearchCityListHeaderCityFirstLetterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public SearchCityListHeaderCityFirstLetterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one view, which the private constructor takes as firstLetterTv; the
        // 1 passed to the base class is the single observable slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SearchCityListHeaderCityFirstLetterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Only variable id 5 is accepted; other ids return false without touching the binding.
        if (5 == variableId) {
            setViewModel((com.hikvision.park.search.CityListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.hikvision.park.search.CityListItem ViewModel) {
        // Nothing is registered here: slot 0 still points at the old item's field until the next
        // executeBindings, and the 0x2 bit set below makes sure that pass runs.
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
                return onChangeViewModelStringField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStringField(androidx.databinding.ObservableField<java.lang.String> ViewModelStringField, int fieldId) {
        // Only field id 0 sets the letter bit; other ids return false and do not rebind.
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
        java.lang.String viewModelFirstLetterGet = null;
        java.lang.String viewModelFirstLetterGetToUpperCase = null;

        if ((dirtyFlags & 0x7L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelFirstLetter = null;

                if (viewModel != null) {
                    // read viewModel.firstLetter
                    viewModelFirstLetter = viewModel.firstLetter;
                }
                // Re-registering on every pass keeps slot 0 on the current item's field; with a
                // null item, passing null drops the old listener.
                updateRegistration(0, viewModelFirstLetter);

                if (viewModelFirstLetter != null) {
                    viewModelFirstLetterGet = viewModelFirstLetter.get();
                }

                // Example: a field value of "b" becomes "B"; toUpperCase uses the default locale,
                // and a null item or value leaves the text null.
                if ((viewModelFirstLetterGet) != null) {
                    // read viewModel.firstLetter.toUpperCase()
                    viewModelFirstLetterGetToUpperCase = viewModelFirstLetterGet.toUpperCase();
                }
        }
        // Uses the same mask as the read block, so the text is set only from a value computed in
        // this pass.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLetterTv, viewModelFirstLetterGetToUpperCase);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
