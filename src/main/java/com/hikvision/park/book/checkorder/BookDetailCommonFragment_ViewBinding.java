/*
 * ButterKnife binding for BookDetailCommonFragment. The constructor finds each bound view by id in
 * the inflated layout, assigns it to the fragment's fields, and wires the cancel and back buttons
 * to onCancelBtnClicked and onBackClicked; findRequiredView throws if an id is missing. unbind
 * reverses every assignment and listener.
 */
package com.hikvision.park.book.checkorder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class BookDetailCommonFragment_ViewBinding implements Unbinder {
  private BookDetailCommonFragment target;

  /**
   * Both button views are kept so unbind can detach their click listeners.
   */
  private View backBtnView;

  private View cancelBtnView;

  @UiThread
  public BookDetailCommonFragment_ViewBinding(final BookDetailCommonFragment target, View source) {
    this.target = target;

    View view;
    target.mBerthNoTv = Utils.findRequiredViewAsType(source, R.id.berth_no_tv, "field 'mBerthNoTv'", TextView.class);
    target.mPlateNoTv = Utils.findRequiredViewAsType(source, R.id.plate_no_tv, "field 'mPlateNoTv'", TextView.class);
    target.mBookHintTv = Utils.findRequiredViewAsType(source, R.id.book_hint_tv, "field 'mBookHintTv'", TextView.class);
    target.mCountDownTv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'mCountDownTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onCancelBtnClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
    cancelBtnView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // starts one cancel preview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailCommonFragment target = this.target;
    // unbind may run once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBerthNoTv = null;
    target.mPlateNoTv = null;
    target.mBookHintTv = null;
    target.mCountDownTv = null;
    target.mCancelBtn = null;
    target.mBackBtn = null;

    // Removing the listeners drops the views' references back to the fragment.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
