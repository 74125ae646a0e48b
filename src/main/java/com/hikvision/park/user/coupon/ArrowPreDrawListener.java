/*
 * Decides after layout whether a coupon's parking-scope text needs an expand arrow. It compares
 * the text view's measured width with the painted width of the full text. If the text does not
 * fit, it shows the arrow and makes the scope row clickable through ExpandToggleListener, which
 * reads these package-visible fields.
 */
package com.hikvision.park.user.coupon;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.taiyuan.R;

/**
 * desc   : preDraw回调
 */

class ArrowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final TextView textView;
    final float textWidth;
    final ViewHolder holder;


    ArrowPreDrawListener(UserCouponListFragment userCouponListFragment, TextView view,
                         float measureWidth, ViewHolder holder) {
        textView = view;
        textWidth = measureWidth;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so each registration runs the check once, on the next pre-draw, when the
        // view's measured width is known.
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        // 判断tv宽度是否超过父布局是要配合一次绘制检测位置
        if (textView.getMeasuredWidth() >= textWidth) {
            holder.setVisible(R.id.arrow_img, false);
            holder.getView(R.id.parking_scope_layout).setClickable(false);
        } else {
            holder.setVisible(R.id.arrow_img, true);
            holder.getView(R.id.parking_scope_layout).setClickable(true);
            holder.setOnClickListener(R.id.parking_scope_layout, new ExpandToggleListener
                    (ArrowPreDrawListener.this));
        }
        // Returning true lets the current draw go ahead.
        return true;
    }

}
