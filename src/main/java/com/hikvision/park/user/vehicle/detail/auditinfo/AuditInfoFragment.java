/*
 * Shows a vehicle's audit result and its two driving license pictures, and lets the user reopen
 * certification after a refusal. The vehicle arrives in the arguments and is read in onCreate.
 * needsRefresh hands it to the presenter, which calls showAuditInfo and then showPics, so
 * auditStatus is set before any picture item is bound. Tapping a picture opens it large, and the
 * modify button starts plate certification with the same vehicle.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.certification.PlateCertificationActivity;

import java.util.List;

public class AuditInfoFragment extends BaseMvpFragment<AuditInfoPresenter>
    implements AuditInfoView {

  Unbinder unbinder;
  @BindView(R.id.audit_state_tv) TextView mAuditStateTv;
  @BindView(R.id.audit_refuse_explain_tv) TextView mAuditRefuseExplainTv;
  @BindView(R.id.pic_grid_rv) RecyclerView mPicGridRv;
  @BindView(R.id.modify_btn) Button mModifyBtn;
  @BindView(R.id.fl_audit_fail_info) FrameLayout mFlAuditFailInfo;

  private VehicleInfo vehicleInfo;

  /**
   * Adapter for the picture list; it is rebuilt on each onCreateView and filled through showPics.
   */
  private BaseQuickAdapter<PicInfo, BaseViewHolder> picAdapter;

  /**
   * Audit status from the last showAuditInfo call, read while binding picture items; it is 0 until
   * that call.
   */
  private int auditStatus;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_audit_info, container, false);
    // Binding must come before the adapter setup below, which uses mPicGridRv.
    unbinder = ButterKnife.bind(this, view);
    picAdapter =
        new BaseQuickAdapter<PicInfo, BaseViewHolder>(R.layout.list_item_for_add_plateno_pic) {
          @Override protected void convert(@NonNull BaseViewHolder helper, PicInfo item) {
            int i = helper.getLayoutPosition();
            LinearLayout gravity = helper.getView(R.id.gravity_ll);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gravity.getLayoutParams();
            // Even positions align to the start and odd ones to the end. For example, the front
            // license at 0 sits at the start and the back at 1 sits at the end.
            lp.gravity = (i % 2) == 0 ? Gravity.START : Gravity.END;
            // While the audit is pending, pictures cannot be added
            if (auditStatus == 2) {
              helper.setVisible(R.id.tv_add, false);
            }
            helper.setText(R.id.explain_tv, item.getHint());
            SimpleDraweeView iv = helper.getView(R.id.iv_pic);
            // An item without a picture clears the image and hides its area, so a reused holder
            // shows nothing left over from an earlier item.
            if (item.hasPics()) {
              iv.setImageURI(Uri.parse(item.getPictureUrl()));
              helper.setVisible(R.id.layout_pic, true);
            } else {
              iv.setImageURI((Uri) null);
              helper.setVisible(R.id.layout_pic, false);
            }
          }
        };
    picAdapter.setOnItemClickListener((adapter, itemView, position) -> {
      PicInfo info = picAdapter.getItem(position);
      // The tapped item's image view is passed along with the item to the large image screen.
      LargeImageActivity.launch(requireActivity(), info,
          (ImageView) itemView.findViewById(R.id.iv_pic));
    });
    picAdapter.openLoadAnimation();
    mPicGridRv.setAdapter(picAdapter);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // A second unbind throws, so this relies on each onDestroyView pairing with exactly one
    // onCreateView.
    unbinder.unbind();
  }

  @Override
  public boolean needsRefresh() {
    // Pushes the stored vehicle to the presenter each time it is called and always returns false;
    // vehicleInfo is null when no arguments were set.
    presenter.onVehicleInfoLoaded(vehicleInfo);
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      vehicleInfo = (VehicleInfo) args.getSerializable("vehicleInfo");
    }
  }

  @Override
  public AuditInfoPresenter createPresenter() {
    return new AuditInfoPresenter();
  }

  @Override
  public void showAuditInfo(VehicleInfo vehicleInfo) {
    this.auditStatus = vehicleInfo.getAuditStatus();
    // 1 = passed, 2 = waiting, 3 = refused
    if (auditStatus == 1) {
      // A passed audit leaves the status views as the layout defines them.
      return;
    } else if (auditStatus == 2) {
      mFlAuditFailInfo.setVisibility(View.VISIBLE);
      mAuditStateTv.setText(getString(R.string.audit_waiting));
      mAuditRefuseExplainTv.setText(getString(R.string.audit_state_waiting));
    } else if (auditStatus == 3) {
      mFlAuditFailInfo.setVisibility(View.VISIBLE);
      mModifyBtn.setVisibility(View.VISIBLE);
      // Places the refuse icon to the right of the status text, at its intrinsic size.
      mAuditStateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audit_refuse, 0);
      mAuditStateTv.setText(getString(R.string.audit_refused));
      mAuditRefuseExplainTv.setText(vehicleInfo.getAuditExplain());
    }
  }

  @Override
  public void showPics(List<PicInfo> picInfoList) {
    picAdapter.replaceData(picInfoList);
  }

  @OnClick(R.id.modify_btn) public void onModifyBtnClicked() {
    Intent intent = new Intent(getActivity(), PlateCertificationActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("vehicleInfo", vehicleInfo);
    // Uses the same vehicleInfo key as the detail presenter's bundle, plus isShowSkip set to
    // false.
    bundle.putBoolean("isShowSkip", false);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarTitle(getString(R.string.audit_info));
  }

}
