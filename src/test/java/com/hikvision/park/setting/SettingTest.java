package com.hikvision.park.setting;

import static com.hikvision.park.common.base.Screens.tap;
import static com.hikvision.park.common.base.Screens.app;
import static com.hikvision.park.common.base.Screens.find;
import static com.hikvision.park.common.base.Screens.loggedIn;
import static com.hikvision.park.common.base.Screens.loggedOut;
import static com.hikvision.park.common.base.Screens.server;
import static com.hikvision.park.common.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.park.common.dialog.AppUpdateDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.taiyuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J21 manual update check and J22 log out, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private SettingActivity activity;
    private SettingFragment fragment;

    @Before
    public void setUp() {
        server();
        loggedOut();
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.ui_container) != null);
        fragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewerVersion() {
        open();
        server().setLatestVersion("1.0.0", 1, null, "");
        tap(fragment.requireView().findViewById(R.id.version_update_btn));
        assertTrue(waitFor(() -> app().getString(R.string.version_is_latest).equals(ShadowToast.getTextOfLatestToast())));
        try {
            server().setLatestVersion("2.1.0", 3, null, "新功能");
            tap(fragment.requireView().findViewById(R.id.version_update_btn));
            assertTrue(waitFor(() -> find(fragment.getChildFragmentManager(), AppUpdateDialog.class) != null));
            AppUpdateInfo info = (AppUpdateInfo) find(fragment.getChildFragmentManager(), AppUpdateDialog.class)
                    .requireArguments().getSerializable("update_info");
            assertEquals("2.1.0", info.getVersionName());
            assertEquals("新功能", info.getUpdateLog());
        } finally {
            server().setLatestVersion("1.0.0", 1, null, "修复已知问题");
        }
    }

    @Test
    public void logoutClearsTheSession() {
        loggedIn("abc12345");
        open();
        assertTrue(fragment.requireView().findViewById(R.id.logout_btn).isEnabled());
        tap(fragment.requireView().findViewById(R.id.logout_btn));
        assertTrue(waitFor(() -> find(fragment.getChildFragmentManager(), ConfirmDialog.class) != null));
        tap(find(fragment.getChildFragmentManager(), ConfirmDialog.class).requireView().findViewById(R.id.positive_btn));
        assertTrue(waitFor(activity::isFinishing));
        assertFalse(UserInfoManager.getInstance(app()).isLoggedIn());
        assertEquals(null, UserInfoManager.getInstance(app()).getUserInfo());
        assertEquals(app().getString(R.string.has_logged_out), ShadowToast.getTextOfLatestToast());
    }
}
