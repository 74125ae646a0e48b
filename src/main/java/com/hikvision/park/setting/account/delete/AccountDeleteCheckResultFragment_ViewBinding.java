/*
 * Binds the check result fragment's views by id. The constructor fills mCheckResultRv and
 * mConfirmAccountDeleteBtn and routes confirm clicks to onViewClicked. unbind clears those fields
 * and the listener again.
 */
package com.hikvision.park.setting.account.delete;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

/**
 * ButterKnife binder for the check result screen: it sets the list and the confirm button and
 * sends confirm clicks to onViewClicked.
 */
public class AccountDeleteCheckResultFragment_ViewBinding implements Unbinder {
  private AccountDeleteCheckResultFragment target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View confirmButtonView;

  @UiThread
  public AccountDeleteCheckResultFragment_ViewBinding(final AccountDeleteCheckResultFragment target,
      View source) {
    this.target = target;

    target.mCheckResultRv = Utils.findRequiredViewAsType(source, R.id.check_result_rv, "field 'mCheckResultRv'", RecyclerView.class);
    View view;
    // findRequiredView throws, naming the field and method in its message, if the id is absent
    // from source.
    view = Utils.findRequiredView(source, R.id.confirm_account_delete_btn, "field 'mConfirmAccountDeleteBtn' and method 'onViewClicked'");
    target.mConfirmAccountDeleteBtn = Utils.castView(view, R.id.confirm_account_delete_btn, "field 'mConfirmAccountDeleteBtn'", Button.class);
    confirmButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDeleteCheckResultFragment target = this.target;
    // A second unbind call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckResultRv = null;
    target.mConfirmAccountDeleteBtn = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
