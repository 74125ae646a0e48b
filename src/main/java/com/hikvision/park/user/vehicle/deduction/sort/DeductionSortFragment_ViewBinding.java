/*
 * Wires DeductionSortFragment's annotated fields to views in the inflated layout and routes the
 * switch's checked changes to onCheckStateChanged. The constructor runs when the fragment binds in
 * onCreateView; unbind clears every field and the listener and may run only once.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class DeductionSortFragment_ViewBinding implements Unbinder {
    private DeductionSortFragment target;

    private View viewOnOffChk;

    @UiThread
    public DeductionSortFragment_ViewBinding(final DeductionSortFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming the field and method when the id is not in
        // the layout, so a missing view fails at bind time.
        view = Utils.findRequiredView(source, R.id.on_off_chk, "field 'mOnOffChk' and method 'onCheckStateChanged'");
        target.mOnOffChk = Utils.castView(view, R.id.on_off_chk, "field 'mOnOffChk'", CheckBox.class);
        // Kept so unbind can remove the listener after the target's fields are cleared.
        viewOnOffChk = view;
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        target.onCheckStateChanged(isChecked);
                    }
                });
        // Each required lookup also checks the view against the given class.
        target.mDeductionListRecyclerView = Utils.findRequiredViewAsType(source, R.id.deduction_list_recycler_view, "field 'mDeductionListRecyclerView'", RecyclerView.class);
        target.mDeductionListLayout = Utils.findRequiredViewAsType(source, R.id.deduction_list_layout, "field 'mDeductionListLayout'", LinearLayout.class);
        target.mActiveTipTv = Utils.findRequiredViewAsType(source, R.id.active_tip, "field 'mActiveTipTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeductionSortFragment target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views past onDestroyView.
        target.mOnOffChk = null;
        target.mDeductionListRecyclerView = null;
        target.mDeductionListLayout = null;
        target.mActiveTipTv = null;

        ((CompoundButton) viewOnOffChk).setOnCheckedChangeListener(null);
        viewOnOffChk = null;
    }
}
