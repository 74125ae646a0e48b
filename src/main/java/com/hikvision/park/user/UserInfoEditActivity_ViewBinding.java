/*
 * Connects UserInfoEditActivity's layout to its fields and click handler in the pattern
 * ButterKnife generates. The constructor looks up each required view, stores it on the target and
 * routes every row's click to onViewClicked through a debouncing listener. unbind reverses all of
 * this. The clickable rows are kept in private fields only so unbind can remove their listeners.
 * unbind may run once; a second call throws because target is already cleared.
 */
package com.hikvision.park.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.park.taiyuan.R;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the marker that bindings are cleared.
   */
  private UserInfoEditActivity target;

  private View authBindingLayoutView;

  private View avatarLayoutView;

  private View nickNameLayoutView;

  private View genderLayoutView;

  private View ageLayoutView;

  private View phoneLayoutView;

  private View passwordLayoutView;

  @UiThread
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type. The
    // quoted text names the field in that error.
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", SimpleDraweeView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'mGenderTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mPasswordTv = Utils.findRequiredViewAsType(source, R.id.password_tv, "field 'mPasswordTv'", TextView.class);
    // auth_binding_layout is both a field and a click target, so it is found once, cast for the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.auth_binding_layout, "field 'mAuthBindingLayout' and method 'onViewClicked'");
    target.mAuthBindingLayout = Utils.castView(view, R.id.auth_binding_layout, "field 'mAuthBindingLayout'", RelativeLayout.class);
    authBindingLayoutView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap does not open a screen or picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_layout, "method 'onViewClicked'");
    avatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nick_name_layout, "method 'onViewClicked'");
    nickNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_layout, "method 'onViewClicked'");
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.age_layout, "method 'onViewClicked'");
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_layout, "method 'onViewClicked'");
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_layout, "method 'onViewClicked'");
    passwordLayoutView = view;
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
    UserInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind fails at the check above.
    // Nulling the fields stops the activity from holding on to destroyed views.
    this.target = null;

    target.mAvatarView = null;
    target.mNickNameTv = null;
    target.mGenderTv = null;
    target.mAgeTv = null;
    target.mPhoneTv = null;
    target.mPasswordTv = null;
    target.mAuthBindingLayout = null;

    // Listeners are removed too, because each one captures the activity.
    authBindingLayoutView.setOnClickListener(null);
    authBindingLayoutView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    nickNameLayoutView.setOnClickListener(null);
    nickNameLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    passwordLayoutView.setOnClickListener(null);
    passwordLayoutView = null;
  }
}
