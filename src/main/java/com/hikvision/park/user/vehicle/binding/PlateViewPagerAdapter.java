/*
 * Builds one plate page per colour code, styled with that colour's background and text colour.
 * Each page's text view is tagged with its position, and the fragment uses findViewWithTag on that
 * tag to write or clear the plate text. Returning POSITION_NONE makes every page rebuild whenever
 * the adapter reports a data change.
 */
package com.hikvision.park.user.vehicle.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class PlateViewPagerAdapter extends PagerAdapter {

    private List<Integer> plateColors;

    public PlateViewPagerAdapter(List<Integer> plateColors) {
        this.plateColors = plateColors;
    }

    @Override
    public int getCount() {
        return plateColors.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // Each page object is its own root view, so an identity check is enough.
        return view == obj;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treats every existing page as gone on a data change, so each page is rebuilt instead of
        // reused.
        return POSITION_NONE;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int pc = plateColors.get(position);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.plate_text_view, null);
        AutoScalingTextView plateTextView = view.findViewById(R.id.plate_tv);
        view.setBackgroundResource(PlateNumUtils.getPlateBackground(pc));
        plateTextView.setTextColor(PlateNumUtils.getPlateTextColor(container.getResources(), pc));
        // The Integer position tag is the key the fragment searches for, so it must equal the page
        // index.
        plateTextView.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Once removed, the page's text view is out of the pager, and findViewWithTag no longer
        // finds it.
        container.removeView((View) object);
        if (object != null) {
            ((View) object).setTag(null);
        }
    }
}
