/*
 * Shows the user's plates with their WeChat deduction state and lets the user start opening
 * deduction, read why opening or closing is unavailable, or go bind another vehicle. The presenter
 * from createPresenter loads data on each needsRefresh, and the OpenWxDeductionView methods below
 * are how its results reach the screen. showPlateList installs the adapter, and updatePlateCount
 * later redraws through that same adapter. launchMiniProgram hands a page path to WeChat through
 * the wxApi created in onCreate. ButterKnife binds the view fields in onCreateView and releases
 * them in onDestroyView, so those fields are usable only between the two calls.
 */
package com.hikvision.park.user.vehicle.deduction.open.wx;

import android.content.Intent;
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
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.DoubtExplainDialog;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 功能描述: 微信代扣车牌列表 <p>
 */
public class OpenWxDeductionFragment extends
        BaseMvpFragment<OpenWxDeductionPresenter> implements OpenWxDeductionView {


    /**
     * Filled by the binding in OpenWxDeductionFragment_ViewBinding and set back to null by unbind.
     */
    @BindView(R.id.plate_list_recycler_view)
    RecyclerView mPlateListRecyclerView;
    @BindView(R.id.add_vehicle_layout)
    RelativeLayout mAddVehicleLayout;

    /**
     * Created in onCreate and used only by launchMiniProgram to send the mini program request.
     */
    private IWXAPI wxApi;
    Unbinder unbinder;


    @Override
    public OpenWxDeductionPresenter createPresenter() {
        return new OpenWxDeductionPresenter();
    }

    /**
     * Every refresh reloads the plate data through the presenter and returns true.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadData();
        return true;
    }

    @Override
    public void updatePlateCount(int count) {
        // Relies on showPlateList having already set an adapter on the list, since getAdapter
        // returns that wrapper.
        mPlateListRecyclerView.getAdapter().notifyDataSetChanged();
        // The add bar shows only for 1 to 4 plates: count 3 shows it, while count 5 and count 0
        // hide it, and at 0 the empty view's add link takes its place.
        mAddVehicleLayout.setVisibility(count > 0 && count < 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAuthLoginFail() {
        ToastUtils.showShortToast(getActivity(), R.string.auth_login_fail, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showPlateList(List<PlateDeductionInfo> plateDeductionInfoList) {

        // 设置适配器
        CommonAdapter adapter = new CommonAdapter<PlateDeductionInfo>(getActivity(),
                R.layout.plate_deduction_info_list_item_layout, plateDeductionInfoList) {

            @Override
            protected void bindItem(ViewHolder holder, PlateDeductionInfo info,
                                   int position) {
                holder.setText(R.id.plate_num_tv, info.getPlateNo());
                int stateRes;

                // State 0 means not opened, and any other state reads as opened. For example,
                // state 0 with isSupportOpen 1 gives to_open, and state 0 with isSupportOpen 0
                // gives not_open_yet.
                if (info.getDeductionState() == 0) {
                    stateRes = info.getIsSupportOpen() == 1 ? R.string.to_open : R.string.not_open_yet;
                } else {
                    stateRes = R.string.has_opened;
                }
                holder.setText(R.id.open_state_tv, getString(stateRes));
                // The accent colour marks exactly the rows the user can open now; every other row
                // uses the form title colour.
                holder.setTextColor(R.id.open_state_tv, getResources().getColor(
                        info.getDeductionState() == 0 && info.getIsSupportOpen() == 1 ?
                                R.color.colorAccent : R.color.form_title_text_color));

                TextView openStateTv = (TextView) holder.getView(R.id.open_state_tv);

                // 满足以下条件之一，右侧显示箭头，并可点击
                // 1.未开通去开通
                // 2.已开通且支持解约
                int stateIconRes = 0;
                // A row with a state other than 0 or 1 still reads has_opened but matches neither
                // branch here, so it gets no icon and no click.
                if ((info.getDeductionState() == 0 && info.getIsSupportOpen() == 1) ||
                        (info.getDeductionState() == 1 && info.getIsSupportClose() == 1)) {
                    stateIconRes = R.drawable.ic_next;
                    openStateTv.setClickable(true);
                    // 满足以下条件之一且有说明文字，右侧显示问号图标，并可点击
                    // 1.未开通且不支持开通
                    // 2.已开通且不支持解约
                } else if ((info.getDeductionState() == 0 && info.getIsSupportOpen() == 0 && !TextUtils.isEmpty(info.getOpenExplain())) ||
                        (info.getDeductionState() == 1 && info.getIsSupportClose() == 0 && !TextUtils.isEmpty(info.getCloseExplain()))) {
                    stateIconRes = R.drawable.ic_doubt;
                    openStateTv.setClickable(true);
                } else {
                    openStateTv.setClickable(false);
                }

                // A resource id of 0 clears the right drawable, so a recycled row does not keep
                // the previous row's icon.
                openStateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, stateIconRes, 0);

                if (openStateTv.isClickable()) {
                    openStateTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On any opened row, the click shows the close explanation; on a row
                            // that cannot be opened, it shows the open explanation; otherwise it
                            // asks the presenter to open deduction for that plate.
                            if (info.getDeductionState() == 1) {
                                showCloseExplainDialog(info.getCloseExplain());
                            } else if (info.getIsSupportOpen() == 0) {
                                showOpenExplainDialog(info.getOpenExplain());
                            } else {
                                presenter.requestOpenDeduction(info.getPlateNo());
                            }
                        }
                    });
                }
            }
        };

        // Item taps do nothing, because all actions live on the state text view.
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true marks the long press as handled.
                return true;
            }
        });
        // The wrapper takes the empty view built below, which is how a user with no plates reaches
        // plate binding while the add bar is hidden.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(adapter);

        // Passing false uses the list only for layout parameters; the wrapper decides where the
        // view is attached.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_deduction_info_list_empty_view,
                mPlateListRecyclerView, false);
        emptyView.findViewById(R.id.add_vehicle_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToPlateBinding();
                    }
                });
        emptyWrapper.setEmptyView(emptyView);

        mPlateListRecyclerView.setAdapter(emptyWrapper);
        // Same 1-to-4 rule as updatePlateCount, applied to the list's size when the adapter is
        // first set.
        mAddVehicleLayout.setVisibility(plateDeductionInfoList.size() > 0 &&
                plateDeductionInfoList.size() < 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void launchMiniProgram(String path) {
        WXLaunchMiniProgram.Req launchMiniReq = new WXLaunchMiniProgram.Req();
        launchMiniReq.userName = "YOUR_MINI_PROGRAM_ID"; //填小程序原始id 代扣平台
        launchMiniReq.path = path;  //拉起小程序页面的可带参路径
        // Targets the released version of the mini program, not a development or preview build.
        launchMiniReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // Fire and forget: nothing here checks the result of sendReq or handles a reply.
        wxApi.sendReq(launchMiniReq);
    }

    @OnClick(R.id.add_vehicle_layout)
    public void onAddVehicleLayoutClicked() {
        navigateToPlateBinding();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it outlives view recreation and is ready whenever
        // launchMiniProgram is called.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_open_wx_deduction, container, false);
        // The returned unbinder must be kept because onDestroyView uses it to clear the bound
        // fields.
        unbinder = ButterKnife.bind(this, rootView);
        mPlateListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The zeros are passed straight to RecyclerViewDivider; their meaning lies in that class.
        mPlateListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set only after the view exists.
        setToolbarTitle(getString(R.string.wx_deduction));
    }

    /**========================================================
     * inner method
     *========================================================*/

    private void navigateToPlateBinding() {
        // Shared by the add bar and the empty view's add link, so both go to the same binding
        // screen.
        startActivity(new Intent(getActivity(), PlateBindingActivity.class));
    }

    /**
     * The dialog reads its text from the "title" and "content" arguments. Using the child fragment
     * manager ties the dialog to this fragment's lifecycle.
     */
    private void showCloseExplainDialog(final String explain) {
        DoubtExplainDialog explainDialog = new DoubtExplainDialog();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.wx_deduction_close));
        args.putString("content", explain);
        explainDialog.setArguments(args);
        explainDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Same dialog setup as the close case; only the title resource differs.
     */
    private void showOpenExplainDialog(final String explain) {
        DoubtExplainDialog explainDialog = new DoubtExplainDialog();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.wx_deduction));
        args.putString("content", explain);
        explainDialog.setArguments(args);
        explainDialog.show(getChildFragmentManager(), null);
    }


}
