/*
 * Offers two bill actions: feedback opens BillFeedbackActivity directly, while complain first
 * opens BillChooseListActivity for a result with request code 256. When that list returns
 * RESULT_OK with data, onActivityResult reads the chosen ParkRecordInfo from the bill_info extra
 * and opens BillComplainActivity with its park id, unique id and a tip text packed in one bundle.
 * Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.hikvision.park.customerservice.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.customerservice.bill.chooselist.BillChooseListActivity;
import com.hikvision.park.customerservice.bill.feedback.BillFeedbackActivity;
import com.hikvision.park.park.complain.BillComplainActivity;
import com.hikvision.park.taiyuan.R;

public class BillIssueFragment extends BaseFragment{

  private Unbinder mUnbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_bill_problem, container, false);
    mUnbinder = ButterKnife.bind(this, root);
    return root;
  }

  @OnClick(R.id.bill_feedback_btn)
  public void onBillFeedbackBtnClicked() {
    AnalyticsHelper.recordEvent(getActivity(), "customer_bill_feedback");
    startActivity(new Intent(getActivity(), BillFeedbackActivity.class));
  }

  @OnClick(R.id.bill_complain_btn)
  public void onBillComplainBtnClicked() {
    AnalyticsHelper.recordEvent(getActivity(), "customer_bill_complain");
    Intent intent = new Intent(getActivity(), BillChooseListActivity.class);
    intent.putExtra("request_type", 1);
    // 256 must match the check in onActivityResult, or the chosen bill is ignored.
    startActivityForResult(intent, 256);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reset on every resume so the bill title returns after the opened activities close.
    setToolbarTitle(getString(R.string.bill_problem));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 从账单列表投诉
    if (resultCode == Activity.RESULT_OK && data != null) {
      if (requestCode == 256) {
        ParkRecordInfo info = (ParkRecordInfo) data
            .getSerializableExtra("bill_info");
        Intent intent = new Intent(getActivity(), BillComplainActivity.class);
        Bundle bundle = new Bundle();
        // BillComplainActivity receives these values inside a single bundle under
        // bill_complain_bundle rather than as separate extras.
        bundle.putLong("park_id", info.getParkId());
        bundle.putString("unique_id", info.getUniqueId());
        bundle.putString("tip_content", getString(R.string.bill_complain_tip_2));
        intent.putExtra("bill_complain_bundle", bundle);
        startActivity(intent);
      }
    }
  }
}
