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

/** After the explanation, the permission chain registers the device and logs the saved user in again. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDescriptionTest {

    @Test
    public void continueRegistersDeviceAndLogsSavedUserIn() {
        String phone = newPhone();
        server().addUser(phone, MD5Utils.getMD5("abc12345"), "1");
        loggedOut();
        SPUtils.put(app(), "PHONE_NUM", phone);
        SPUtils.put(app(), "LOGIN_PWD", MD5Utils.getMD5("abc12345"));
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.REQUEST_PERMISSIONS);

        PermissionDescriptionActivity activity =
                Robolectric.buildActivity(PermissionDescriptionActivity.class).setup().get();
        tap(activity.findViewById(R.id.continue_btn));

        assertTrue(waitFor(() -> UserInfoManager.getInstance(app()).isLoggedIn()));
        assertEquals(phone, UserInfoManager.getInstance(app()).getPhone());
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(SPUtils.get(app(), "MOBILE_DEVICE_REGISTERED", 0))));
        assertTrue(activity.isFinishing());
    }
}
