/*
 * Toggles a coupon's parking-scope text between one line and full height and swaps the arrow icon
 * to match, using the text view and holder kept by ArrowPreDrawListener.
 */
package com.hikvision.park.user.coupon;

import android.view.View;

import com.hikvision.park.taiyuan.R;

class ExpandToggleListener implements View.OnClickListener {
    final ArrowPreDrawListener listener;


    ExpandToggleListener(ArrowPreDrawListener arrowPreDrawListener) {
        listener = arrowPreDrawListener;
    }

    @Override
    public void onClick(View v) {
        // The current line count decides the direction: one line counts as collapsed, so the text
        // expands and the arrow points up; more lines collapse it back.
        if (listener.textView.getLayout().getLineCount() == 1) {
            listener.textView.setSingleLine(false);
            listener.holder.setImageResource(R.id.arrow_img, R.drawable.arrow_up_black);
        } else {
            listener.textView.setSingleLine(true);
            listener.holder.setImageResource(R.id.arrow_img, R.drawable.arrow_down_black);
        }
    }
}
