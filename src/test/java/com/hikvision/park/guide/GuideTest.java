/*
 * Opens GuideActivity, pages its ViewPager to the last page and taps the start button. It checks
 * that the activity finishes and that the GUIDE_VERSION preference is then "1".
 */
package com.hikvision.park.guide;

import static com.hikvision.park.common.base.Screens.tap;
import static com.hikvision.park.common.base.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hikvision.common.util.SPUtils;
import com.hikvision.park.taiyuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro guide is left from its last page and is not shown again (GUIDE_VERSION as the splash reads it). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void startOnLastPageRecordsGuideVersion() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guide_view_pager);
        View start = activity.findViewById(R.id.guide_start_btn);
        // The start button stays GONE until the last page is reached.
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Running the main looper lets the page-change callback show the button before its
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(start);
        assertTrue(activity.isFinishing());
        // The empty default means a missing preference would fail this check.
        assertEquals("1", SPUtils.get(app(), "GUIDE_VERSION", ""));
    }
}
