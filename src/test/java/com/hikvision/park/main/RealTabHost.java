package com.hikvision.park.main;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's ShadowTabHost keeps tab specs in a list and never
 * puts the indicators into the TabWidget, which MainActivity styles. Use with
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
