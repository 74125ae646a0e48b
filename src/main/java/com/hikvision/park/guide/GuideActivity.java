/*
 * Shows the intro images in a swipeable pager and reveals the start button only on the last page.
 * Tapping the button stores GUIDE_VERSION under the "GUIDE_VERSION" preference key and finishes
 * the activity. The inner adapter builds a new cropped image view per page from guidePages, the
 * same array the page listener uses to find the last index.
 */
package com.hikvision.park.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 引导页：左右滑动的介绍图片，最后一页点击“立即体验”后记录引导版本并关闭。
 * SplashActivity 在 GUIDE_VERSION 不为 "1" 时打开本页，MainActivity 位于其下。
 */
public class GuideActivity extends BaseActivity {

    /**
     * 当前引导版本，与 SplashActivity 中的比较值一致
     */
    private static final String GUIDE_VERSION = "1";

    /**
     * Drawable ids in display order. Its length sets both the page count and which index counts as
     * the last page, here 2.
     */
    private final int[] guidePages = {R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3};

    private View startBtn;

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = findViewById(R.id.guide_view_pager);
        startBtn = findViewById(R.id.guide_start_btn);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 仅最后一页显示进入按钮
                startBtn.setVisibility(position == guidePages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected is not called for the initial page, so the button state for page 0 is set
        // here. The button shows at once only when there is a single page.
        startBtn.setVisibility(guidePages.length == 1 ? View.VISIBLE : View.GONE);
        startBtn.setOnClickListener(v -> {
            // The version is written before finish so it is stored even though the screen closes
            // straight away.
            SPUtils.put(getApplicationContext(), "GUIDE_VERSION", GUIDE_VERSION);
            finish();
        });
    }

    @Override
    protected void loadContent() {
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guidePages.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new image view is created on each instantiation and removed again in destroyItem,
            // so page views are not kept between visits.
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guidePages[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
