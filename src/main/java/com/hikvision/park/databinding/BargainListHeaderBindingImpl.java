/*
 * Binds a BargainItemViewModel to a header with one TextView, whose text comes from the view
 * model's month field. Setting the view model, or a change in the observed month field, sets a bit
 * in mDirtyFlags and asks for a rebind; executeBindings then takes and clears the bits and, if any
 * are set, re-reads month, moves the change listener to the current field and sets the text. Bit
 * 0x1 marks a month change, 0x2 a new view model and 0x4 a full invalidation.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BargainListHeaderBindingImpl extends BargainListHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public BargainListHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private BargainListHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 after root is the number of observable slots, matching the single registration id
        // 0 used in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x4; called from the constructor, this overwrites the
                // all-ones start value, and 0x4 still falls inside the 0x7 mask, so the first pass
                // sets the text.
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
        // Only variable id 8 is taken; any other id returns false so the caller knows nothing was
        // set.
        if (8 == variableId) {
            setViewModel((com.hikvision.park.recharge.detail.BargainItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.hikvision.park.recharge.detail.BargainItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
        // Only field id 0 sets the month bit; other ids return false and do not cause a rebind.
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
            // Copying and clearing under the lock lets changes made during this pass set fresh
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeaderTextGet = null;
        com.hikvision.park.recharge.detail.BargainItemViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so any of them re-reads month and resets the text.
        if ((dirtyFlags & 0x7L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelHeaderText = null;

                if (viewModel != null) {
                    // read viewModel.month
                    viewModelHeaderText = viewModel.month;
                }
                // Called even with null, so the listener leaves the previous view model's field;
                // after the view model is swapped, changes to the old field no longer reach this
                // binding.
                updateRegistration(0, viewModelHeaderText);

                if (viewModelHeaderText != null) {
                    viewModelHeaderTextGet = viewModelHeaderText.get();
                }

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, viewModelHeaderTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
