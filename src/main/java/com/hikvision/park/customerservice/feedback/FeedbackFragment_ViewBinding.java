/*
 * Binding code that wires FeedbackFragment to its layout. It looks up the count label and the
 * submit button, then attaches a click listener and a text watcher, and unbind reverses all of it.
 * It is created on the UI thread with the fragment's inflated view, and unbind may be called only
 * once.
 */
package com.hikvision.park.customerservice.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * The two views are kept so unbind can detach the listeners added here.
   */
  private View contentEtView;

  /**
   * Held so the exact same watcher instance can be removed later.
   */
  private TextWatcher contentEtTextWatcher;

  private View submitBtnView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.mInputLenTv = Utils.findRequiredViewAsType(source, R.id.input_len_tv, "field 'mInputLenTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onSubmitBtnClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
    submitBtnView = view;
    // A debouncing listener, so taps arriving in quick succession do not each call
    // onSubmitBtnClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_et, "method 'onContentEtTextChanged'");
    contentEtView = view;
    contentEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards; the fragment receives the full current text on each edit.
        target.onContentEtTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentEtTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputLenTv = null;
    target.mSubmitBtn = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    ((TextView) contentEtView).removeTextChangedListener(contentEtTextWatcher);
    contentEtTextWatcher = null;
    contentEtView = null;
  }
}
