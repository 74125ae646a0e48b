/*
 * Shows a plate's automatic-deduction switch and a drag-to-reorder list of deduction methods, and
 * acts as the view for DeductionSortPresenter. needsRefresh asks the presenter to load, and the
 * result comes back in showDeductionList, which hands the presenter's own list to the adapter and
 * attaches drag handling. A drag calls onItemMove, and the presenter swaps its list and calls
 * notifyItemMoved back here. Pressing back passes the switch state to the presenter, which saves
 * if needed and then closes the page through finishPage.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.cloud.api.bean.Deduction;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class DeductionSortFragment extends BaseMvpFragment<DeductionSortPresenter> implements
        DeductionSortView, OnItemMoveListener {
    @BindView(R.id.on_off_chk)
    CheckBox mOnOffChk;
    @BindView(R.id.deduction_list_recycler_view)
    RecyclerView mDeductionListRecyclerView;
    @BindView(R.id.deduction_list_layout)
    LinearLayout mDeductionListLayout;
    @BindView(R.id.active_tip)
    TextView mActiveTipTv;
    Unbinder unbinder;

    private int plateId;

    @Override
    public DeductionSortPresenter createPresenter() {
        return new DeductionSortPresenter();
    }

    /**
     * Only starts the load for plateId; the screen is filled when the presenter calls
     * showDeductionList.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadSort(plateId);
        return false;
    }

    @Override
    public void showDeductionList(boolean isOn, List<Deduction> deductionList) {
        // setChecked can also fire onCheckStateChanged through the bound listener when the state
        // changes, and that applies the same visibility rule as the next lines.
        mOnOffChk.setChecked(isOn);
        mOnOffChk.setVisibility(View.VISIBLE);
        // Switch on shows the list and hides the tip; switch off does the reverse.
        mDeductionListLayout.setVisibility(isOn ? View.VISIBLE : View.GONE);
        mActiveTipTv.setVisibility(isOn ? View.GONE : View.VISIBLE);

        // The adapter wraps the presenter's own list, so swaps made by the presenter show up here
        // once notifyItemMoved is called.
        CommonAdapter<Deduction> adapter = new CommonAdapter<Deduction>(getActivity(),
                R.layout.deduction_sort_list_item_layout, deductionList) {
            @Override
            protected void bindItem(ViewHolder holder, Deduction deduction, int position) {
                holder.setText(R.id.deduction_name_tv, deduction.getDeductionName());
            }
        };
        mDeductionListRecyclerView.setAdapter(adapter);

        // Drag steps reach this fragment as OnItemMoveListener; TouchCallback allows long-press
        // drag and no swipe.
        ItemTouchHelper.Callback callback = new TouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mDeductionListRecyclerView);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returns true whatever the presenter does; the presenter ignores positions outside its
        // list.
        presenter.moveDeduction(fromPosition, toPosition);
        return true;
    }

    @Override
    public void notifyItemMoved(int fromPosition, int toPosition) {
        // Only tells the adapter; the data swap already happened in the presenter's list, which
        // the adapter shares.
        mDeductionListRecyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onBackPressed() {
        // Passes the switch's current state, not the loaded one; the presenter compares the two to
        // decide whether a save request is needed and calls finishPage in every branch.
        presenter.saveSort(plateId, mOnOffChk.isChecked());
        return true;
    }

    @Override
    public void finishPage() {
        getActivity().finish();
    }

    @OnCheckedChanged(R.id.on_off_chk)
    public void onCheckStateChanged(boolean isChecked) {
        // Only changes visibility; nothing is sent until back is pressed.
        mDeductionListLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mActiveTipTv.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DeductionSortActivity puts plate_id here; without arguments plateId stays 0.
        Bundle args = getArguments();
        if (args != null) {
            plateId = args.getInt("plate_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deduction_sort, container, false);
        // Binds the @BindView fields and the checkbox listener; the returned unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // The layout manager is set once here, but a new adapter is set on each showDeductionList
        // call.
        mDeductionListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDeductionListRecyclerView.addItemDecoration(
                new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the checkbox listener once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.deduction_order));
    }
}
