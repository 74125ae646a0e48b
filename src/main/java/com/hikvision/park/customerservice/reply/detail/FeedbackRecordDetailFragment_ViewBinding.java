/*
 * Binding code that assigns each of the eleven view fields of FeedbackRecordDetailFragment from
 * its inflated layout and clears them again in unbind. No listeners are attached, so unbind only
 * has to null the fields, and it can run once per binding.
 */
package com.hikvision.park.customerservice.reply.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.common.widget.PlateNumTextView;
import com.hikvision.park.taiyuan.R;

public class FeedbackRecordDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private FeedbackRecordDetailFragment target;

  @UiThread
  public FeedbackRecordDetailFragment_ViewBinding(FeedbackRecordDetailFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here at bind time
    // rather than later in showFeedback.
    target.mFeedbackContentTv = Utils.findRequiredViewAsType(source, R.id.feedback_content_tv, "field 'mFeedbackContentTv'", TextView.class);
    target.mParkInTimeTv = Utils.findRequiredViewAsType(source, R.id.park_in_time_tv, "field 'mParkInTimeTv'", TextView.class);
    target.mParkStateTv = Utils.findRequiredViewAsType(source, R.id.park_state_tv, "field 'mParkStateTv'", TextView.class);
    target.mPlateNumTv = Utils.findRequiredViewAsType(source, R.id.plate_num_tv, "field 'mPlateNumTv'", PlateNumTextView.class);
    target.mParkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name_tv, "field 'mParkNameTv'", TextView.class);
    target.mParkTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.park_total_time_tv, "field 'mParkTotalTimeTv'", TextView.class);
    target.mFeeTv = Utils.findRequiredViewAsType(source, R.id.fee_tv, "field 'mFeeTv'", TextView.class);
    target.mAssociatedBillLayout = Utils.findRequiredViewAsType(source, R.id.associated_bill_layout, "field 'mAssociatedBillLayout'", LinearLayout.class);
    target.mReplyContentTv = Utils.findRequiredViewAsType(source, R.id.reply_content_tv, "field 'mReplyContentTv'", TextView.class);
    target.mReplyTitleTv = Utils.findRequiredViewAsType(source, R.id.reply_title_tv, "field 'mReplyTitleTv'", TextView.class);
    target.mRootSv = Utils.findRequiredViewAsType(source, R.id.root_sv, "field 'mRootSv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackRecordDetailFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.mFeedbackContentTv = null;
    target.mParkInTimeTv = null;
    target.mParkStateTv = null;
    target.mPlateNumTv = null;
    target.mParkNameTv = null;
    target.mParkTotalTimeTv = null;
    target.mFeeTv = null;
    target.mAssociatedBillLayout = null;
    target.mReplyContentTv = null;
    target.mReplyTitleTv = null;
    target.mRootSv = null;
  }
}
