/*
 * Shows the customer service phone number and lets the user call it, report a bill problem, send
 * feedback or open the feedback record list. The presenter supplies the number: needsRefresh asks
 * with autoCall false so it is only displayed, and a tap on the number asks with autoCall true,
 * which leads to showCallConfirmDialog. That method stores the number in mPhoneNumber for
 * callPhone, which runs after a permission check or else a dialog offers the permission settings.
 * The bill and feedback buttons replace this fragment in the activity's R.id.ui_container and add
 * the change to the back stack.
 */
package com.hikvision.park.customerservice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.customerservice.bill.BillIssueFragment;
import com.hikvision.park.customerservice.feedback.FeedbackFragment;
import com.hikvision.park.customerservice.reply.list.FeedbackRecordListActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Description: 客服电话界面
 */
public class CustomerServiceFragment extends BaseMvpFragment<CustomerServicePresenterImpl>
    implements CustomerServiceView {

  @BindView(R.id.phone_num_tv)
  TextView mPhoneNumTv;

  private Unbinder mUnbinder;

  /**
   * Set only by showCallConfirmDialog and read by callPhone, so nothing can be dialed before the
   * confirm dialog has been shown at least once.
   */
  private String mPhoneNumber;
  /**
   * Kept so a new permission prompt can dismiss the previous one first instead of stacking two
   * dialogs.
   */
  private ConfirmDialog mDialog;

  @Override
  public CustomerServicePresenterImpl createPresenter() {
    return new CustomerServicePresenterImpl();
  }

  @Override
  public void showCallConfirmDialog(String phoneNum) {
    mPhoneNumber = phoneNum;
    ConfirmDialog dialog = new ConfirmDialog();
    dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.call));
    dialog.setContent(phoneNum);
    // result is true only when the call button is chosen; cancelling ends here without any
    // permission check.
    dialog.setOnConfirmListener(result -> {
      if (result) {
        // 动态权限申请
        PermissionUtils.checkPermissionStatus(this, 1,
                new PermissionUtils.OnPermissionStateListener() {
                  @Override
                  public void onPermissionStateListener(int requestCode, int status) {
                    // Granted dials at once and denied shows the settings prompt; any other
                    // status does nothing in this listener.
                    switch (status) {
                      case PermissionUtils.STATE_GRANTED:
                        callPhone();
                        break;
                      case PermissionUtils.STATE_DENIED:
                        showPermissionDialog();
                        break;
                    }
                  }
                });
      }
    });
    // Shown through the child fragment manager, so the dialog belongs to this fragment rather than
    // to the activity.
    dialog.show(getChildFragmentManager(), null);
  }

  /**
   * Confirming hands the activity to OpenPermissionSettingHelper to open the permission settings;
   * cancelling only closes the dialog.
   */
  private void showPermissionDialog() {
    // A prompt still present from an earlier denial is dismissed so only one is on screen.
    if (mDialog != null && !mDialog.isHidden()) {
      mDialog.dismiss();
    }
    mDialog = new ConfirmDialog();
    mDialog.setContent(getString(R.string.open_call_phone_permission));
    mDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.open_permission));
    mDialog.setOnConfirmListener(result -> {
      if (result) {
        new OpenPermissionSettingHelper().openPermissionSetting(getActivity());
      }
    });
    mDialog.show(getChildFragmentManager(), null);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first entry of grantResults decides the branch: granted dials the stored number,
    // anything else shows the settings prompt.
    if (grantResults.length == 0) {
      return;
    }
    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      callPhone();
    } else {
      showPermissionDialog();
    }
  }

  private void callPhone() {
    // The event is recorded before the empty check, so it is logged even when no number is stored
    // and nothing is dialed.
    AnalyticsHelper.recordEvent(getActivity(), "customer_service_phone_action");
    if (TextUtils.isEmpty(mPhoneNumber)) {
      return;
    }
    // ACTION_CALL places the call directly instead of opening the dialer, which needs the call
    // permission checked above; a stored number 12345 becomes the URI tel:12345.
    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNumber)));
  }

  @Override
  public void showPhoneNum(String s) {
    mPhoneNumTv.setText(s);
  }

  @Override
  public void showPhoneNotConfigured() {
    // Used when the server returned an empty number, so the text view holds a message instead of a
    // number.
    mPhoneNumTv.setText(R.string.customer_service_phone_not_config);
  }

  @OnClick(R.id.bill_problem_btn)
  public void onBillProblemBtnClicked() {
    // Uses the activity's fragment manager, not the child one, because the bill screen replaces
    // this whole fragment in the activity container; the back stack entry lets Back return here.
    FragmentManager fm = getActivity().getSupportFragmentManager();
    Fragment billIssueFragment = new BillIssueFragment();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.replace(R.id.ui_container, billIssueFragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is never called and the feedback record item does not
    // appear.
    setHasOptionsMenu(true);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first drops items added by the activity or other fragments, leaving only the
    // feedback record entry.
    menu.clear();
    inflater.inflate(R.menu.feedback_record, menu);
  }

  @SuppressWarnings("ConstantConditions")
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_customer_service, container, false);
    // The returned Unbinder must be released in onDestroyView.
    mUnbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fragment can outlive its view while on the back stack, so the view reference and click
    // listeners are cleared here.
    mUnbinder.unbind();
  }

  @OnClick(R.id.feedback_btn)
  public void onFeedbackBtnClicked() {
    AnalyticsHelper.recordEvent(getActivity(), "customer_feedback");
    FragmentManager fm = getActivity().getSupportFragmentManager();
    Fragment feedbackProblemFragment = new FeedbackFragment();
    FragmentTransaction transaction = fm.beginTransaction();
    // Same replace and back stack steps as the bill button, here for the feedback screen.
    transaction.replace(R.id.ui_container, feedbackProblemFragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns true only for the feedback record item, so other items stay unhandled here.
    if (item.getItemId() == R.id.feedback_record) {
      // 反馈记录
      AnalyticsHelper.recordEvent(getActivity(), "customer_feedback_list");
      startActivity(new Intent(getActivity(), FeedbackRecordListActivity.class));
      return true;
    }
    return false;
  }

  @OnClick(R.id.phone_num_tv)
  public void onPhoneNumTvClicked() {
    AnalyticsHelper.recordEvent(getActivity(), "customer_service_phone");
    // With autoCall true the presenter shows the confirm dialog at once from its cached number, or
    // fetches the number first and then shows it.
    presenter.fetchPhone(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Set on every resume so the title comes back when this fragment returns from the back stack.
    setToolbarTitle(getString(R.string.customer_service));
  }

  @Override
  public boolean needsRefresh() {
    // Asks only for display, so no call prompt appears when the screen refreshes.
    presenter.fetchPhone(false);
    return true;
  }
}
