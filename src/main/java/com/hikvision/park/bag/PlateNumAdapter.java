/*
 * Shows plate numbers in a grid, one text view per entry, with a fixed background and text colour.
 * For package type 1 the constructor pads the list so that a partial last row is pushed right by
 * blank entries, which are shown disabled.
 */
package com.hikvision.park.bag;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.hikvision.common.base.BaseListAdapter;
import com.hikvision.common.base.ViewHolder;
import com.hikvision.common.widget.PlateNumTextView;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

public class PlateNumAdapter extends BaseListAdapter<String> {

    private final int backgroundRes;
    private final int textColor;

    public PlateNumAdapter(Context context, List<String> data, int layoutId,
                           int type, int spanCount, int backgroundRes,
                           @ColorInt int textColor) {
        super(context, padPlates(data, spanCount, type), layoutId);
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
    }

    /**
     * Blanks go just before the last row's items. Five plates with span 3 give remainder 2, so one
     * blank is inserted at index 3, giving [A, B, C, "", D, E]. Four plates give remainder 1 and
     * two blanks: [A, B, C, "", "", D]. An empty list, another type or a full last row returns the
     * given list itself.
     */
    private static List<String> padPlates(List<String> plates,
                                          int spanCount, int packageType) {
        if (plates.isEmpty() || packageType != 1) {
            return plates;
        }
        int remainder = plates.size() % spanCount;
        if (remainder == 0) {
            return plates;
        }
        List<String> result = new ArrayList<>(plates);
        for (int i = 0; i < spanCount - remainder; i++) {
            // The insert index grows with each blank, so the blanks stay ahead of the last-row
            // items.
            result.add(result.size() - remainder, "");
        }
        return result;
    }

    @Override
    protected void convert(ViewHolder holder, String plateNo) {
        PlateNumTextView plateNumTv = holder.getView(R.id.plate_no_tv);
        plateNumTv.setText(plateNo);
        plateNumTv.setTextColor(textColor);
        plateNumTv.setBackgroundResource(backgroundRes);
        // Blank padding cells are disabled.
        plateNumTv.setEnabled(!TextUtils.isEmpty(plateNo));
    }
}
