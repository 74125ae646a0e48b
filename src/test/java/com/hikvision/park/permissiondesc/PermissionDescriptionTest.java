/*
 * Starts from a logged-out app that still holds a saved phone and password hash, with permissions
 * granted and a device id set. It then taps continue on the permission explanation screen. The
 * test waits, first on the main looper and then in real time, until the chain has started its
 * locate thread and the screen is finishing. It then destroys the screen before any reply is
 * handled and checks that the saved user is still logged in and the device is marked registered.
 */
package com.hikvision.park.permissiondesc;

import static com.hikvision.park.common.base.Screens.tap;
import static com.hikvision.park.common.base.Screens.app;
import static com.hikvision.park.common.base.Screens.loggedOut;
import static com.hikvision.park.common.base.Screens.newPhone;
import static com.hikvision.park.common.base.Screens.server;
import static com.hikvision.park.common.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.taiyuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** After the explanation, the permission chain registers the device and logs the saved user in again. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDescriptionTest {

    @Test
    public void continueRegistersDeviceAndLogsSavedUserIn() throws Exception {
        String phone = newPhone();
        server().addUser(phone, MD5Utils.getMD5("abc12345"), "1");
        loggedOut();
        // The saved phone and password hash are what the chain logs in with again. They match the
        // user added above.
        SPUtils.put(app(), "PHONE_NUM", phone);
        SPUtils.put(app(), "LOGIN_PWD", MD5Utils.getMD5("abc12345"));
        // Gives the device registration a fixed Android id to send.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Granting everything up front lets the chain run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.REQUEST_PERMISSIONS);

        ActivityController<PermissionDescriptionActivity> controller =
                Robolectric.buildActivity(PermissionDescriptionActivity.class).setup();
        PermissionDescriptionActivity activity = controller.get();
        tap(activity.findViewById(R.id.continue_btn));

        // the permission chain runs up to the locate thread, which finishes the screen; the
        // system then destroys it before the login's answer is handled
        Field locateThread = PermissionDescriptionActivity.class.getDeclaredField("locateThread");
        locateThread.setAccessible(true);
        // Advances the main looper in 10 ms steps, up to 500 steps, until the thread field is set.
        for (int i = 0; i < 500 && locateThread.get(activity) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The locate thread runs off the main looper, so this loop sleeps in real time, up to
        // about 5 s, until it finishes the screen.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // Destroying the screen now checks that the login and registration complete without it.
        controller.pause().stop().destroy();

        assertTrue(waitFor(() -> UserInfoManager.getInstance(app()).isLoggedIn()));
        assertEquals(phone, UserInfoManager.getInstance(app()).getPhone());
        // The default of 0 means unset, and the wait is for the flag to become 1.
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(SPUtils.get(app(), "MOBILE_DEVICE_REGISTERED", 0))));
    }
}
