/*
 * Connects AccountDeleteCheckListFragment to its inflated view. It looks up the two text views,
 * the list and the button by id, failing if any is missing or of the wrong type. Clicks on the
 * notice text and the Next button are routed to onViewClicked through debounced listeners. The two
 * clicked views are kept so unbind can detach their listeners after nulling every field; a second
 * unbind throws.
 */
package com.hikvision.park.setting.account.delete;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class AccountDeleteCheckListFragment_ViewBinding implements Unbinder {
  private AccountDeleteCheckListFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View noticeView;

  private View nextButtonView;

  @UiThread
  public AccountDeleteCheckListFragment_ViewBinding(final AccountDeleteCheckListFragment target,
      View source) {
    this.target = target;

    target.mPreDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.pre_delete_account_tv, "field 'mPreDeleteAccountTv'", TextView.class);
    target.mAccountDeleteCheckListRv = Utils.findRequiredViewAsType(source, R.id.account_delete_check_list_rv, "field 'mAccountDeleteCheckListRv'", RecyclerView.class);
    View view;
    // The lookup error text names both the field and the click method this view serves.
    view = Utils.findRequiredView(source, R.id.account_delete_notice, "field 'mAccountDeleteNotice' and method 'onViewClicked'");
    target.mAccountDeleteNotice = Utils.castView(view, R.id.account_delete_notice, "field 'mAccountDeleteNotice'", TextView.class);
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onViewClicked'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDeleteCheckListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreDeleteAccountTv = null;
    target.mAccountDeleteCheckListRv = null;
    target.mAccountDeleteNotice = null;
    target.mNextBtn = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which still
    // reference the fragment.
    noticeView.setOnClickListener(null);
    noticeView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
