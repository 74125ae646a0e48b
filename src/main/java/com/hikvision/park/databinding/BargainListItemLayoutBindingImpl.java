/*
 * Binds one BargainItemViewModel to a row of four TextViews inside a LinearLayout: name goes to
 * the first column, amount to the amount view through BargainItemViewModel.bindBargainAmount,
 * dayTime to the third column and balance to the fourth. Each observed field has its own dirty bit
 * (balance 0x1, amount 0x2, dayTime 0x4, name 0x8) and its own registration slot 0 to 3, while a
 * new view model sets 0x10 and invalidateAll sets 0x20. executeBindings takes and clears the bits,
 * then re-reads and re-sets only the views whose field bit, or either of the two shared bits, is
 * set.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BargainListItemLayoutBindingImpl extends BargainListItemLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BargainListItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 5 views: the LinearLayout at index 0 and the four TextViews at
        // indexes 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BargainListItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, one per field registered in executeBindings; the
        // TextViews go to the base class in the order 4, 2, 3, 1, not by index.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.fourthColumnTv.setTag(null);
        this.amountTv.setTag(null);
        this.thirdColumnTv.setTag(null);
        this.firstColumnTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Nothing is bound to the LinearLayout; it is kept only so its tag can be cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in every per-view mask (0x31, 0x32, 0x34, 0x38), so the first pass
                // after construction fills all four views.
                mDirtyFlags = 0x20L;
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
            // 0x10 is also in every per-view mask, so a new view model refreshes all four columns.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks the field: 0 balance, 1 amount, 2 dayTime, 3 name, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStringField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIntegerField((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSecondStringField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelThirdStringField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStringField(androidx.databinding.ObservableField<java.lang.String> ViewModelStringField, int fieldId) {
        // A slot 0 change (balance) sets 0x1, which only the fourth column's mask 0x31 includes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIntegerField(androidx.databinding.ObservableField<java.lang.Integer> ViewModelIntegerField, int fieldId) {
        // A slot 1 change (amount) sets 0x2, read only by mask 0x32.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondStringField(androidx.databinding.ObservableField<java.lang.String> ViewModelSecondStringField, int fieldId) {
        // A slot 2 change (dayTime) sets 0x4, read only by mask 0x34.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThirdStringField(androidx.databinding.ObservableField<java.lang.String> ViewModelThirdStringField, int fieldId) {
        // A slot 3 change (name) sets 0x8, read only by mask 0x38.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        com.hikvision.park.recharge.detail.BargainItemViewModel viewModel = mViewModel;
        java.lang.String viewModelFourthColumnTextGet = null;
        java.lang.Integer viewModelBargainAmountGet = null;
        java.lang.String viewModelThirdColumnTextGet = null;
        java.lang.String viewModelFirstColumnTextGet = null;

        // 0x3f is the union of all six bits; with no bit set every read is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: only balance changed, so dirtyFlags is 0x1; 0x1 & 0x31 is non-zero while
            // 0x1 & 0x32, 0x34 and 0x38 are all zero, so only this block and the fourth-column
            // setter run.
            if ((dirtyFlags & 0x31L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelFourthColumnText = null;
                if (viewModel != null) {
                    // read viewModel.balance
                    viewModelFourthColumnText = viewModel.balance;
                }
                // Re-registering the slot moves the listener to the current view model's balance
                // field, or drops it when there is no view model.
                updateRegistration(0, viewModelFourthColumnText);
                if (viewModelFourthColumnText != null) {
                    viewModelFourthColumnTextGet = viewModelFourthColumnText.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.databinding.ObservableField<java.lang.Integer> viewModelBargainAmount = null;
                if (viewModel != null) {
                    // read viewModel.amount
                    viewModelBargainAmount = viewModel.amount;
                }
                updateRegistration(1, viewModelBargainAmount);
                if (viewModelBargainAmount != null) {
                    // Stays null when the view model or its amount field is null, and
                    // bindBargainAmount then receives null.
                    viewModelBargainAmountGet = viewModelBargainAmount.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelThirdColumnText = null;
                if (viewModel != null) {
                    // read viewModel.dayTime
                    viewModelThirdColumnText = viewModel.dayTime;
                }
                updateRegistration(2, viewModelThirdColumnText);
                if (viewModelThirdColumnText != null) {
                    viewModelThirdColumnTextGet = viewModelThirdColumnText.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelFirstColumnText = null;
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelFirstColumnText = viewModel.name;
                }
                updateRegistration(3, viewModelFirstColumnText);
                if (viewModelFirstColumnText != null) {
                    viewModelFirstColumnTextGet = viewModelFirstColumnText.get();
                }
            }
        }

        // Each setter uses the same mask as its read, so a view is only set from a value that was
        // read in this pass.
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthColumnTv, viewModelFourthColumnTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The Integer amount, possibly null, goes to the view model's static method instead of
            // a plain text setter.
            com.hikvision.park.recharge.detail.BargainItemViewModel.bindBargainAmount(this.amountTv, viewModelBargainAmountGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdColumnTv, viewModelThirdColumnTextGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstColumnTv, viewModelFirstColumnTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
