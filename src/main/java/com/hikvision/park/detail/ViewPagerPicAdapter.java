/*
 * Pager adapter over a caller-supplied list of ready-made picture views. Each page is the view at
 * its index: it is added to the container when instantiated and removed when destroyed. The view
 * itself serves as the page key.
 */
package com.hikvision.park.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Pages through the parking lot pictures, one prepared picture view per page.
 */
public class ViewPagerPicAdapter extends PagerAdapter {

    private final List<SimpleDraweeView> picViews;

    public ViewPagerPicAdapter(List<SimpleDraweeView> picViews) {
        this.picViews = picViews;
    }

    @Override
    public int getCount() {
        return picViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Page keys are the views themselves, so identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = picViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
