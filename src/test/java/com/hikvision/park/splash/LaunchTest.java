package com.hikvision.park.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.hikvision.park.StandInServer;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.guide.GuideActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.main.RealTabHost;
import com.hikvision.park.main.home.HomeFragment;
import com.hikvision.park.main.map.MapNearbyFragment;
import com.hikvision.park.main.mine.MineFragment;
import com.hikvision.park.permissiondesc.PermissionDescriptionActivity;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Starts the app as Android would: the manifest's launcher activity, against the stand-in server,
 * and follows it to the screen it opens. Prints the screen reached (the README's run command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LaunchTest.StartActivitiesShadow.class, RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LaunchTest {

    /** Robolectric records single starts only; the splash opens its screens with startActivities. */
    @Implements(Instrumentation.class)
    public static class StartActivitiesShadow extends ShadowInstrumentation {
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent[] intents, Bundle options, int userId) {
            for (Intent intent : intents) {
                execStartActivity(who, contextThread, token, target, intent, -1, options);
            }
            return 0;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensMainScreen() throws Exception {
        StandInServer.get();
        Screens.loggedOut(); // a first open: no session left by an earlier test
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("manifest declares a launcher", launch);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launched: " + launcher.getSimpleName());

        // startActivities stacks main, then the guide and the permission description on a first
        // open; the last one started is on top.
        List<String> started = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        Intent mainIntent = null;
        // The splash starts its screens from its timer's thread and finishes after the last one.
        for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName().replaceAll(".*\\.", ""));
            intents.add(next);
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mainIntent = next;
            }
        }
        assertNotNull("splash opens the main screen: " + started, mainIntent);
        assertTrue(started.contains("GuideActivity"));
        assertTrue(started.contains("PermissionDescriptionActivity"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        Class<?>[] tabs = {HomeFragment.class, MapNearbyFragment.class, MineFragment.class};
        int[] titles = {R.string.home, R.string.map, R.string.mine};
        for (int i = 0; i < tabs.length; i++) {
            main.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.getString(titles[i]));
            assertSame(tabs[i], tab.getClass());
            assertTrue(tab.isVisible());
        }
        // the guide and the permission description stacked over it start too
        for (Intent intent : intents) {
            Class<?> screen = Class.forName(intent.getComponent().getClassName());
            if (screen == GuideActivity.class || screen == PermissionDescriptionActivity.class) {
                Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup();
            }
        }
        System.out.println("Reached screen: " + started.get(0) + " (stack, top first: " + started + ")");
        System.out.println("MainActivity runs with its tabs: home, map, mine");
    }
}
