/*
 * Connects AuthAccountBindFragment's list field to the inflated view. The constructor looks up the
 * RecyclerView by id and fails if it is missing or of another type. unbind clears both the field
 * and the target, so a second unbind throws.
 */
package com.hikvision.park.setting.account.binding;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class AuthAccountBindFragment_ViewBinding implements Unbinder {
  private AuthAccountBindFragment target;

  @UiThread
  public AuthAccountBindFragment_ViewBinding(AuthAccountBindFragment target, View source) {
    this.target = target;

    target.mAuthAccountListRecyclerView = Utils.findRequiredViewAsType(source, R.id.auth_account_list_recycler_view, "field 'mAuthAccountListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthAccountBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthAccountListRecyclerView = null;
  }
}
