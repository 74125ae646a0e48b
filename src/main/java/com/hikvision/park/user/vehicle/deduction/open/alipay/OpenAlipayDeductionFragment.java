/*
 * Lists the user's plates with their Alipay deduction state and lets each row start opening, or
 * show why opening or closing is unavailable. Data flows in through AlipayDeductionPresenter:
 * needsRefresh calls loadData, and the presenter reports back through showPlates and
 * updateAddVehicleVisibility. showPlates builds a fresh adapter for the list, wrapped so an empty
 * list shows an add-vehicle view. The add-vehicle row below the list appears only for 1 to 4
 * plates. Both add entries open plate binding.
 */
package com.hikvision.park.user.vehicle.deduction.open.alipay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.PlateDeductionInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AppUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.DoubtExplainDialog;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;

import java.util.List;

/**
 * 开通支付宝代扣 fragment
 */
public class OpenAlipayDeductionFragment extends BaseMvpFragment<AlipayDeductionPresenter>
        implements OpenAlipayDeductionView {

    /**
     * Package checked before opening deduction; without Alipay installed a toast is shown instead
     * of calling the presenter.
     */
    private static final String ALIPAY_APP_PACK_NAME = "com.eg.android.AlipayGphone";
    @BindView(R.id.plate_list_recycler_view)
    RecyclerView mPlateListRecyclerView;
    @BindView(R.id.add_vehicle_layout)
    RelativeLayout mAddVehicleLayout;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oepn_alipay_deduction, container, false);
        // Must run before the RecyclerView is touched, since binding is what fills the annotated
        // fields; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mPlateListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPlateListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the click listener so the fragment holds no views after
        // they are destroyed.
        unbinder.unbind();
    }

    @Override
    public AlipayDeductionPresenter createPresenter() {
        return new AlipayDeductionPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Every refresh reloads the plate data through the presenter and returns true.
        presenter.loadData();
        return true;
    }

    @Override
    public void updateAddVehicleVisibility(int plateCount) {
        // Requires showPlates to have set an adapter first, since getAdapter() is null before
        // then; the current list is redrawn without building a new adapter.
        mPlateListRecyclerView.getAdapter().notifyDataSetChanged();
        // Example: 0 plates hides it (the empty view has its own add link), 3 shows it, 5 or more
        // hides it.
        mAddVehicleLayout.setVisibility(plateCount > 0 && plateCount < 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPlates(final List<PlateDeductionInfo> infoList) {
        // A new adapter is built on every call over the list passed in, replacing whatever the
        // RecyclerView showed before.
        CommonAdapter adapter = new CommonAdapter<PlateDeductionInfo>(getActivity(), R.layout
                .plate_deduction_info_list_item_layout, infoList) {
            @Override
            protected void bindItem(ViewHolder holder, final PlateDeductionInfo info, int position) {
                holder.setText(R.id.plate_num_tv, info.getPlateNo());
                // Text mapping: state 0 with open support 1 gives to_open, state 0 otherwise gives
                // not_open_yet, any non-zero state gives has_opened.
                int stateResId;
                if (info.getDeductionState() == 0) {
                    // 签约状态(0-未开通 1-已开通)
                    if (info.getIsSupportOpen() == 1) {
                        // 是否支持开通(0-否 1-是)
                        stateResId = R.string.to_open;
                    } else {
                        stateResId = R.string.not_open_yet;
                    }
                } else {
                    stateResId = R.string.has_opened;
                }
                holder.setText(R.id.open_state_tv, getString(stateResId));
                // Only rows that can be opened now use the accent color.
                boolean isOpenable = info.getDeductionState() == 0 && info.getIsSupportOpen() == 1;
                holder.setTextColor(R.id.open_state_tv, getResources().getColor((isOpenable) ?
                        R.color.colorAccent : R.color.form_title_text_color));
                final TextView tv = (TextView) holder.getView(R.id.open_state_tv);
                // 0 means no right-hand icon.
                int resId = 0;
                // Arrow icon when the action for the current state is supported, doubt icon when
                // it is not but an explanation exists, otherwise no icon and no tap; e.g. state 1,
                // close support 0, empty close text leaves the row inert, and states other than 0
                // or 1 always end up inert.
                if ((info.getDeductionState() == 0 && info.getIsSupportOpen() == 1) ||
                        (info.getDeductionState() == 1 && info.getIsSupportClose() == 1)) {
                    resId = R.drawable.ic_next;
                    tv.setClickable(true);
                } else if ((info.getDeductionState() == 0 && info.getIsSupportOpen() == 0 &&
                        !TextUtils.isEmpty(info.getOpenExplain())) || (info.getDeductionState() == 1 &&
                        info.getIsSupportClose() == 0 && !TextUtils.isEmpty(info.getCloseExplain()))) {
                    resId = R.drawable.ic_doubt;
                    tv.setClickable(true);
                } else {
                    tv.setClickable(false);
                }
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                // Clickable rows get a new listener, replacing any left on a recycled holder.
                if (tv.isClickable()) {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any state-1 row shows the close explanation, whether or not closing
                            // is supported; a state-0 row without open support shows the open
                            // explanation; only the remaining openable case starts opening.
                            if (info.getDeductionState() == 1) {
                                showCloseExplainDialog(info.getCloseExplain());
                            } else if (info.getIsSupportOpen() == 0) {
                                showOpenExplainDialog(info.getOpenExplain());
                            } else {
                                // 开通
                                if (AppUtils.isAppInstalled(hostActivity, ALIPAY_APP_PACK_NAME)) {
                                    // Opening is requested from the presenter by plate number
                                    // only.
                                    presenter.openDeduction(info.getPlateNo());
                                } else {
                                    ToastUtils.showShortToast(hostActivity, getString(R.string.app_not_installed_format,
                                            getString(R.string.alipay)), false);
                                }
                            }
                        }
                    });
                }
            }
        };
        // Row taps do nothing; long presses return true so they are consumed.
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
        // The wrapper shows emptyView in place of rows when the list is empty, which is why the
        // bottom add row is hidden at zero plates.
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        // Inflated against the RecyclerView without attaching, so the view gets that parent's
        // layout params while the wrapper decides where it goes.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout
                .vehicle_deduction_info_list_empty_view, mPlateListRecyclerView, false);
        emptyView.findViewById(R.id.add_vehicle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlateBinding();
            }
        });
        emptyWrapper.setEmptyView(emptyView);
        mPlateListRecyclerView.setAdapter(emptyWrapper);
        // Same 1-to-4 rule as updateAddVehicleVisibility, applied to the list just shown.
        mAddVehicleLayout.setVisibility(infoList.size() > 0 &&
                infoList.size() < 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openUri(String url) {
        Uri uri = Uri.parse(url);
        // The intent carries only the parsed URI as data, with no action or component set.
        Intent intent = new Intent();
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Wired through the view binder, which routes taps on the add layout here.
     */
    @OnClick(R.id.add_vehicle_layout)
    public void onAddVehicleLayoutClicked() {
        startPlateBinding();
    }

    private void startPlateBinding() {
        startActivity(new Intent(getActivity(), PlateBindingActivity.class));
    }

    /**
     * Shown with the child fragment manager so the dialog is tied to this fragment's lifecycle;
     * the explanation text goes in unchanged.
     */
    private void showCloseExplainDialog(String closeExplain) {
        DoubtExplainDialog dialog = new DoubtExplainDialog();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.alipay_deduction_close));
        args.putString("content", closeExplain);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Same dialog as the close case, titled with the plain deduction title.
     */
    private void showOpenExplainDialog(String openExplain) {
        DoubtExplainDialog dialog = new DoubtExplainDialog();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.alipay_deduction));
        args.putString("content", openExplain);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title is set here, once the view exists, rather than by the host activity.
        setToolbarTitle(getString(R.string.alipay_deduction));
    }
}
