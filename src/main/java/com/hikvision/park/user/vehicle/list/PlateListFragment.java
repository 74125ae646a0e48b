/*
 * Shows the user's plates in one of two modes set by arguments. In the management list, rows show
 * audit status, a tap opens details, a long press deletes and a row button sets the default plate.
 * In choose mode, a tap returns a plate or toggles it for a multi-select that is confirmed from
 * the menu. PlateListPresenter fetches plates and calls back showPlates, which rebuilds the whole
 * adapter stack each time; later in-place edits need only notifyDataChanged. The list passed in is
 * the presenter's own list, so both sides see the same PlateInfo objects and check flags.
 */
package com.hikvision.park.user.vehicle.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.cloud.api.bean.BagPlateInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.MultiItemTypeAdapter;
import com.hikvision.park.common.compat.adapter.base.ItemViewDelegate;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.HeaderAndFooterWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;
import com.hikvision.park.user.vehicle.detail.VehicleDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PlateListFragment extends BaseMvpFragment<PlateListPresenter> implements PlateListView {

    private RecyclerView plateListRecyclerView;

    /**
     * Set from the "choose_mode" argument; it picks the row layout, the menu, the title and what a
     * tap does, for the whole list at once.
     */
    private boolean chooseMode = false;

    /**
     * Only has effect together with chooseMode: taps then toggle check marks, and the confirm menu
     * returns all checked plates.
     */
    private boolean supportMultiple = false;

    /**
     * Stays -1 when no "busi_type" argument is given; 1 loads the park's plates and shows why a
     * plate cannot be bagged, and any other value loads all plates.
     */
    private int busiType = -1;

    /**
     * Package kind tested by canBag: 1 tests the month flag and 2 the time flag; the default 0
     * from getInt lets every plate through.
     */
    private int bagPkgType;

    /**
     * Only used when busiType is 1, to choose which park's plates are fetched; it is 0 when the
     * argument is absent.
     */
    private long parkId;

    /**
     * The same list object that the presenter fills and reuses, kept so the confirm menu can
     * collect checked plates.
     */
    private List<PlateInfo> plateInfos;

    private OnPlateSelectedListener plateSelectedListener;

    /**
     * Plate numbers the caller has already chosen; read only in multi-select mode and null
     * otherwise. The busiType 1 load pre-checks matching rows, and taps keep the list in step with
     * the check marks.
     */
    private ArrayList<String> choosePlateNos;

    @Override
    public PlateListPresenter createPresenter() {
        return new PlateListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Reloads with the arguments read in onCreate; the plates arrive later through showPlates,
        // not from this call.
        presenter.loadPlates(busiType, parkId, choosePlateNos, chooseMode);
        return true;
    }

    /**
     * 选择车牌回调
     */
    public interface OnPlateSelectedListener {

        /**
         * 车牌选中回调
         *
         * @param plateNo    车牌号
         * @param plateColor 车牌颜色
         */
        void onPlateSelected(String plateNo, Integer plateColor);

    }

    /**
     * When a listener is set, a single-select tap reports through it and backs out instead of
     * setting an activity result.
     */
    public void setOnPlateSelectedListener(OnPlateSelectedListener plateSelectedListener) {
        this.plateSelectedListener = plateSelectedListener;
    }

    @Override
    public void notifyDataChanged() {
        // Redraws through the outermost wrapper adapter; used after the presenter edits default
        // flags in place, so no new fetch or adapter is needed.
        plateListRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置有options menu
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            chooseMode = bundle.getBoolean("choose_mode", false);
            supportMultiple = bundle.getBoolean("is_support_multiple", false);
            bagPkgType = bundle.getInt("bag_pkg_type");
            if (supportMultiple) {
                // Only read in multi-select mode, so in single-select mode choosePlateNos stays
                // null and taps change only the check flag.
                choosePlateNos = (ArrayList<String>) bundle.getSerializable("choose_plate_nos");
            }
            busiType = bundle.getInt("busi_type", -1);
            parkId = bundle.getLong("park_id");
        }
        UserSession.getInstance(getActivity())
                .getAppConfigInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plate_list, container, false);
        plateListRecyclerView = (RecyclerView) view.findViewById(R.id.plate_list_recycler_view);
        plateListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        plateListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    private View createFooterView() {
        // Inflated without a parent, so the root's own layout params are not applied; a new footer
        // view is made on every showPlates call.
        return getActivity().getLayoutInflater().inflate(R.layout.add_vehicle_footer_view_layout, null);
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.vehicle_delete_success, true);
    }

    private void openVehicleDetail(PlateInfo plate) {
        Intent intent = new Intent(getActivity(), VehicleDetailActivity.class);
        // Only the plate id is passed to the detail screen.
        intent.putExtra("plate_id", plate.getPlateId());
        startActivity(intent);
    }

    /**
     * 是否默认车牌
     *
     * @param plate 车牌信息
     */
    private boolean isDefaultPlate(PlateInfo plate) {
        // Null-safe: only a non-null isDefault equal to 1 counts, so 0 and null both read as not
        // default.
        return plate.getIsDefault() != null && plate.getIsDefault() == 1;
    }

    /**
     * 车牌能否办理当前包期类型
     */
    private boolean canBag(PlateInfo plate) {
        // Plates that are not BagPlateInfo pass, and so does any bagPkgType other than 1 or 2.
        // Because && binds tighter than ||, each package kind is tested only against its own flag.
        // Example: bagPkgType 2 with canBagTime 0 gives false, while bagPkgType 1 with canBagMonth
        // 1 gives true.
        boolean canBag = true;
        if (plate instanceof BagPlateInfo) {
            BagPlateInfo bagPlate = (BagPlateInfo) plate;
            if (bagPkgType == 1 && bagPlate.getCanBagMonth() != 1 ||
                    (bagPkgType == 2 && bagPlate.getCanBagTime() != 1)) {
                canBag = false;
            }
        }
        return canBag;
    }

    @Override
    public void onDefaultSetSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.default_plate_set_success, true);
    }

    @Override
    public void showPlates(final List<PlateInfo> plates) {
        // Kept for the confirm menu; the click listeners below capture the same list.
        this.plateInfos = plates;
        // A new adapter is built on every call, so view state from the previous list is dropped.
        // Both delegates key only on chooseMode, so every row uses the same layout.
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<>(getActivity(), plates);

        adapter.addItemViewDelegate(new ItemViewDelegate<PlateInfo>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.plate_list_item_layout;
            }

            @Override
            public boolean isForViewType(PlateInfo item, int position) {
                return chooseMode;
            }

            @Override
            public void convert(final ViewHolder holder, PlateInfo plateInfo, final int position) {
                // Dimmed to half opacity only in choose mode when canBag rejects the plate; the
                // tap handler ignores such rows when a business type is set.
                holder.setAlpha(R.id.root_layout, chooseMode && !canBag(plateInfo) ? 0.5f : 1f);
                if (chooseMode && busiType == 1) {
                    // The cast relies on the busiType 1 load returning BagPlateInfo rows; the
                    // explanation shown is the one for the current package kind whose flag is 0.
                    BagPlateInfo bagPlate = (BagPlateInfo) plateInfo;
                    if (bagPkgType == 1 && bagPlate.getCanBagMonth() == 0) {
                        holder.setVisible(R.id.support_busi_type_tv, true);
                        holder.setText(R.id.support_busi_type_tv, bagPlate.getExplainMonth());
                    } else if (bagPkgType == 2 && bagPlate.getCanBagTime() == 0) {
                        holder.setVisible(R.id.support_busi_type_tv, true);
                        holder.setText(R.id.support_busi_type_tv, bagPlate.getExplainTime());
                    } else {
                        holder.setVisible(R.id.support_busi_type_tv, false);
                    }
                } else {
                    holder.setVisible(R.id.support_busi_type_tv, false);
                }
                // In multi-select choose mode the bagging hint appears once, on the first row.
                if (supportMultiple && chooseMode && position == 0) {
                    holder.setVisible(R.id.bag_hint_tv, true);
                } else {
                    holder.setVisible(R.id.bag_hint_tv, false);
                }
                AutoScalingTextView plateNumText = holder.getView(R.id.plate_num_tv);
                // Text color and background both come from the plate color, and PlateNumUtils
                // highlights the number.
                plateNumText.setTextColor(PlateNumUtils.getPlateTextColor(getResources(), plateInfo.getPlateColor()));
                plateNumText.setScalingText(PlateNumUtils.highlightPlateNumber(getResources(), plateInfo.getPlateNo()));
                // 选择模式下不显示详情按钮
                holder.setVisible(R.id.detail_tv, !chooseMode);
                plateNumText.setBackgroundResource(PlateNumUtils.getPlateBackground(plateInfo.getPlateColor()));
                // 选择模式下不显示默认车牌设置按钮
                holder.setVisible(R.id.default_set_chk_tv, !chooseMode);
                TextView defaultSetTextView = holder.getView(R.id.default_set_chk_tv);
                defaultSetTextView.setCompoundDrawablesWithIntrinsicBounds(
                        isDefaultPlate(plateInfo) ? R.drawable.chk_selected_small : R.drawable.chk_unselected_small,
                        0, 0, 0);
                holder.setText(R.id.default_set_chk_tv,
                        getString(isDefaultPlate(plateInfo) ? R.string.default_plate : R.string.set_default));
                // The position is stored as the view tag and read back on click to find the plate
                // in the list given to showPlates.
                holder.setTag(R.id.default_set_chk_tv, position);
                holder.setOnClickListener(R.id.default_set_chk_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlateInfo plate = plates.get((Integer) v.getTag());
                        // Tapping the current default does nothing; otherwise the presenter
                        // rewrites every plate's flag on success and then calls notifyDataChanged.
                        if (isDefaultPlate(plate)) {
                            return;
                        }
                        presenter.setDefaultPlate(plate);
                    }
                });
                // 多选时的勾选状态
                holder.setVisible(R.id.check_img, plateInfo.isCheck());
            }

        });

        adapter.addItemViewDelegate(new ItemViewDelegate<PlateInfo>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.plate_audit_waiting_list_item_layout;
            }

            @Override
            public boolean isForViewType(PlateInfo item, int position) {
                return !chooseMode;
            }

            @Override
            public void convert(ViewHolder holder, PlateInfo plateInfo, final int position) {
                // Full opacity only for audit status 1; every other status, unknown ones included,
                // shows the number at 0.4.
                holder.setAlpha(R.id.plate_num_tv, plateInfo.getAuditStatus() == 1 ? 1.0f : 0.4f);
                AutoScalingTextView plateNumText = holder.getView(R.id.plate_num_tv);
                plateNumText.setTextColor(PlateNumUtils.getPlateTextColor(getResources(), plateInfo.getPlateColor()));
                plateNumText.setScalingText(PlateNumUtils.highlightPlateNumber(getResources(), plateInfo.getPlateNo()));
                plateNumText.setBackgroundResource(PlateNumUtils.getPlateBackground(plateInfo.getPlateColor()));

                holder.setVisible(R.id.default_set_chk_tv, !chooseMode);
                TextView defaultSetTextView = holder.getView(R.id.default_set_chk_tv);
                defaultSetTextView.setCompoundDrawablesWithIntrinsicBounds(
                        isDefaultPlate(plateInfo) ? R.drawable.chk_selected_small : R.drawable.chk_unselected_small,
                        0, 0, 0);
                holder.setText(R.id.default_set_chk_tv,
                        getString(isDefaultPlate(plateInfo) ? R.string.default_plate : R.string.set_default));
                holder.setTag(R.id.default_set_chk_tv, position);
                // Same default-setting behaviour as in the choose-mode delegate, again looking the
                // plate up by the tagged position.
                holder.setOnClickListener(R.id.default_set_chk_tv, v -> {
                            PlateInfo plate = plates.get((Integer) v.getTag());
                            if (isDefaultPlate(plate)) {
                                return;
                            }
                            presenter.setDefaultPlate(plate);
                        }
                );

                int auditStatus = plateInfo.getAuditStatus();
                // 后缀文字颜色；审核通过时保持未提交的颜色
                int colorRes = R.color.plate_list_audit_uncommit;
                // The status text follows colorRes except for status 1, whose text gets the passed
                // color while the suffix keeps the uncommitted color. Example: status 3 colors
                // both with the refused color, and status 1 splits them.
                int statusColorRes;
                switch (auditStatus) {
                    case 1:
                        holder.setBackgroundRes(R.id.audit_status_bg_ll, R.drawable.shape_bg_audit_passed);
                        holder.setText(R.id.audit_status_tv, getString(R.string.audit_passed));
                        statusColorRes = R.color.plate_list_audit_passed;
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.audit_status_bg_ll, R.drawable.shape_bg_audit_waiting);
                        holder.setText(R.id.audit_status_tv, getString(R.string.audit_waiting));
                        colorRes = R.color.plate_list_audit_waiting;
                        statusColorRes = colorRes;
                        break;
                    case 3:
                        holder.setBackgroundRes(R.id.audit_status_bg_ll, R.drawable.shape_bg_audit_refused);
                        holder.setText(R.id.audit_status_tv, getString(R.string.audit_refused));
                        colorRes = R.color.plate_list_audit_refused;
                        statusColorRes = colorRes;
                        break;
                    case 4:
                        holder.setBackgroundRes(R.id.audit_status_bg_ll, R.drawable.shape_bg_audit_uncommit);
                        holder.setText(R.id.audit_status_tv, getString(R.string.audit_uncommit));
                        statusColorRes = colorRes;
                        break;
                    default:
                        // Any status outside 1 to 4 returns here, so the badge background, text
                        // and colors stay as they were on this view.
                        return;
                }
                holder.setTextColor(R.id.audit_status_tv, getResources().getColor(statusColorRes));
                holder.setTextColor(R.id.audit_status_suffix_tv, getResources().getColor(colorRes));
            }
        });
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position < 0 || position > plates.size()) {
                    return;
                }
                PlateInfo plateInfo = plates.get(position);
                // In choose mode, rows rejected by canBag are ignored only when a business type
                // was passed; with busiType -1 every plate can be chosen.
                if (chooseMode) {
                    if (busiType != -1 && !canBag(plateInfo)) {
                        return;
                    }
                    // In single select with a listener, the plate is reported and the screen backs
                    // out; without one, the whole PlateInfo goes back as the activity result with
                    // is_multiple false.
                    if (!supportMultiple) {
                        if (plateSelectedListener != null) {
                            plateSelectedListener.onPlateSelected(
                                    plateInfo.getPlateNo(), plateInfo.getPlateColor());
                            getActivity().onBackPressed();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("plate_info", plateInfo);
                            intent.putExtra("is_multiple", supportMultiple);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    } else {
                        // The check state is read before it is flipped, so a checked plate is
                        // removed from choosePlateNos and an unchecked one is added. The else
                        // belongs to the inner if, so both branches sit under the null test.
                        if (choosePlateNos != null)
                            if (plateInfo.isCheck())
                                choosePlateNos.remove(plateInfo.getPlateNo());
                            else
                                choosePlateNos.add(plateInfo.getPlateNo());

                        plateInfo.setCheck(!plateInfo.isCheck());

                        // Redraws every row so check_img follows the new flag.
                        plateListRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    openVehicleDetail(plateInfo);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // 选择车牌时不能删除车牌
                if (chooseMode) {
                    return false;
                }
                // Deletion asks first; the presenter is called only when the dialog reports
                // isCheck true, and on success it shows a toast and reloads all plates, which runs
                // showPlates again.
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setContent(getString(R.string.confirm_to_delete_vehicle));
                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean isCheck) {
                        if (isCheck)
                            presenter.deletePlate(plates.get(position));
                    }
                });
                confirmDialog.show(getChildFragmentManager(), null);
                return true;
            }

        });

        // Supplies vehicle_list_empty_view for a list with no plates.
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.vehicle_list_empty_view);

        // The add-vehicle footer is offered only while there are fewer than 5 plates. Example: 4
        // plates get the footer with the limit tip shown, 0 plates get the footer with the tip
        // hidden, and 5 plates get no footer, so there is no add entry here.
        if (plates.size() < 5) {
            HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(emptyWrapper);
            View footerView = createFooterView();
            View addParkTips = footerView.findViewById(R.id.max_add_count_tip_tv);
            addParkTips.setVisibility(plates.isEmpty() ? View.GONE : View.VISIBLE);
            headerAndFooterWrapper.setFooter(footerView);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PlateBindingActivity.class));
                }
            });
            plateListRecyclerView.setAdapter(headerAndFooterWrapper);
        } else {
            plateListRecyclerView.setAdapter(emptyWrapper);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so that only this fragment's items remain.
        menu.clear();
        int menuId;
        // Multi-select choose mode gets the confirm action and management mode the audit
        // explanation; single-select choose mode shows no menu at all.
        if (supportMultiple && chooseMode) {
            menuId = R.menu.confirm;
        } else if (!chooseMode) {
            menuId = R.menu.explain_audit;
        } else {
            return;
        }
        inflater.inflate(menuId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.confirm:
                // With no plates nothing is returned and the screen stays open; with plates but
                // none checked, an empty list is still returned.
                if (plateInfos == null || plateInfos.isEmpty()) {
                    return false;
                }
                // Collects the checked plates in list order.
                ArrayList<PlateInfo> checkedPlates = new ArrayList<>();
                for (PlateInfo plateInfo : plateInfos) {
                    if (plateInfo.isCheck()) {
                        checkedPlates.add(plateInfo);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("plate_infos", checkedPlates);
                // Always true here, since the confirm item is only inflated in multi-select mode.
                intent.putExtra("is_multiple", supportMultiple);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return true;
            case R.id.explain_audit:
                // Opens the audit explanation in the shared web view, with the URL built by
                // NoticeUrlHelper.
                Intent explainIntent = new Intent(getActivity(), CommonWebViewActivity.class);
                explainIntent.putExtra("web_url",
                        NoticeUrlHelper.getNoticeUrl(10, 0L));
                explainIntent.putExtra("web_title", getString(R.string.explain_vehicle_audit));
                startActivity(explainIntent);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title matches the mode after returning from another screen.
        setToolbarTitle(chooseMode ? getString(R.string.choose_plate) : getString(R.string.vehicle_manage));
    }

}
