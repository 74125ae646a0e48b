/*
 * Shows the plates attached to one bag and, when editable, lets the user add plates through a
 * picker screen or delete one after a confirmation dialog. The presenter fetches and changes the
 * server list, then calls back showPlateList, showAddSuccess or showDeleteSuccess. Plates picked
 * in PlateListActivity arrive in onActivityResult, wait in plateInfos, and are submitted on the
 * next needsRefresh, which otherwise reloads the list. The adapter is built once around the
 * presenter's own list, which the presenter refills in place before each showPlateList call.
 */
package com.hikvision.park.user.bag.adminvehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理车牌列表界面
 */
public class AdminVehicleFragment extends BaseMvpFragment<AdminVehiclePresenter>
        implements AdminVehicleView {
    @BindView(R.id.bag_vehicle_list_recycler_view)
    RecyclerView mBagVehicleListRecyclerView;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.add_vehicle_layout)
    LinearLayout mAddVehicleLayout;
    Unbinder unbinder;
    @BindView(R.id.hint_tv)
    TextView mHintTv;

    /**
     * Arguments from the hosting activity; bagId selects which bag's plates are loaded, while
     * bagPkgType and parkId are only forwarded to the plate picker.
     */
    private String bagId;
    private int bagPkgType;
    private long parkId;
    /**
     * Plates chosen in the picker but not yet submitted; null or empty means nothing is pending.
     */
    private ArrayList<PlateInfo> plateInfos;
    /**
     * 是否可编辑
     */
    private boolean editable;

    @Override
    public AdminVehiclePresenter createPresenter() {
        return new AdminVehiclePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.bagId = bundle.getString("bag_id");
            this.bagPkgType = bundle.getInt("bag_pkg_type", 0);
            this.parkId = bundle.getLong("park_id");
            this.editable = bundle.getBoolean("editable", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_bag_vehicle, container, false);
        unbinder = ButterKnife.bind(this, view);
        mBagVehicleListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBagVehicleListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, 0, 0));
        mBagVehicleListRecyclerView.setHasFixedSize(true);
        mBagVehicleListRecyclerView.setNestedScrollingEnabled(false);
        // The list area stays hidden until the first showPlateList call, so no empty screen shows
        // while the plates load.
        mRootLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Editable screens get the admin title, read-only ones the plain bag vehicle title.
        setToolbarTitle(getString(editable ? R.string.admin_bag_vehicle : R.string.bag_vehicle));
    }

    @Override
    public boolean needsRefresh() {
        // A pending selection is sent to the server instead of a plain load, and addPlates reloads
        // the list itself once the add succeeds. Clearing the field afterwards keeps the same
        // selection from being submitted twice.
        if (plateInfos != null && !plateInfos.isEmpty()) {
            presenter.addPlates(plateInfos);
            plateInfos = null;
        } else {
            presenter.loadPlates(bagId);
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showPlateList(final List<String> plateNos) {
        mRootLayout.setVisibility(View.VISIBLE);
        // 可编辑的才能加车牌
        mAddVehicleLayout.setVisibility(editable && plateNos.size() < 5 ? View.VISIBLE : View.GONE);
        mHintTv.setVisibility(editable ? View.VISIBLE : View.GONE);

        // The existing adapter already holds the presenter's list object, which loadPlates clears
        // and refills in place, so a notify is enough to show the new contents.
        if (mBagVehicleListRecyclerView.getAdapter() != null) {
            mBagVehicleListRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            CommonAdapter<String> adapter = new CommonAdapter<String>(getActivity(),
                    R.layout.bag_vehicle_list_item_layout, plateNos) {
                @Override
                protected void bindItem(ViewHolder holder, String plateNo, int position) {
                    holder.setText(R.id.plate_no_tv, PlateNumUtils.formatPlateNumber(getResources(),
                            plateNo));
                    // Hides the divider on the last row only; with 3 plates, rows 0 and 1 show it
                    // and row 2 does not.
                    holder.setVisible(R.id.divider_line_view, position != plateNos.size() - 1);
                    // 可编辑的才有删除按钮
                    holder.setVisible(R.id.delete_iv, editable);
                }
            };
            // Read-only screens get no click listener, so tapping a row does nothing.
            if (editable) {
                adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        ConfirmDialog confirmDialog = new ConfirmDialog();
                        confirmDialog.setContent(getString(R.string.confirm_delete_bag_vehicle));
                        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean yes) {
                                if (yes) {
                                    // position is the row tapped when the dialog opened; the
                                    // presenter maps it to the plate in its list and reloads after
                                    // a successful delete.
                                    presenter.deletePlate(position);
                                }
                            }
                        });
                        confirmDialog.show(getChildFragmentManager(), null);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
            mBagVehicleListRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showShortToast(getContext(), R.string.delete_bag_vehicle_success, true);
    }

    @Override
    public void showAddSuccess() {
        ToastUtils.showShortToast(getContext(), R.string.add_bag_vehicle_success, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored, leaving plateInfos as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // 256 matches the request code used when the picker is opened in
                // onAddVehicleLayoutClick.
                case 256:
                    plateInfos = (ArrayList<PlateInfo>) data.getSerializableExtra("plate_infos");
                    break;
                default:
                    break;
            }
        }
    }


    @OnClick(R.id.add_vehicle_layout)
    public void onAddVehicleLayoutClick() {
        Bundle bundle = new Bundle();
        // The picker opens in choose mode with multiple selection, and it receives these options
        // nested under the single "bundle" extra rather than as separate extras.
        bundle.putBoolean("choose_mode", true);
        // 新增车牌可以多选
        bundle.putBoolean("is_support_multiple", true);
        // 车辆业务类型
        bundle.putInt("busi_type", 1);
        // 包类型
        bundle.putInt("bag_pkg_type", bagPkgType);
        // 停车场ID
        bundle.putLong("park_id", parkId);
        Intent intent = new Intent(getActivity(), PlateListActivity.class);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 256);
    }
}
