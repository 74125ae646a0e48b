/*
 * Tests the settings screen and the debug flags editor against the stub server, with each test
 * starting logged out. open() builds the settings activity and keeps its fragment from
 * ui_container, and the update and logout tests tap through that fragment. The update tests change
 * the server's latest version name, code, minimum and log. Each of them restores the default in a
 * finally block so later tests see it again. The flags test saves a toggled flag, clears
 * UiConfig's static cache by reflection and reloads it as a new process would, then deletes the
 * saved file.
 */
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
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.park.common.dialog.AppUpdateDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.setting.debug.UIConfigActivity;
import com.hikvision.park.taiyuan.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Manual update check and log out, from the settings screen; the debug flags editor. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Set only by open(); tests that never call it leave both fields null.
     */
    private SettingActivity activity;
    private SettingFragment fragment;

    @Before
    public void setUp() {
        server();
        loggedOut();
    }

    /**
     * Waits for the fragment in ui_container before reading it, since it may attach after setup
     * returns.
     */
    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.ui_container) != null);
        fragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }

    @Test
    public void recreatedScreenShowsOneSettingsPage() {
        // Recreation restores saved fragments, and idling the main looper runs any pending
        // transactions. Exactly one settings fragment must remain, so the screen must not add a
        // second one over the restored one.
        SettingActivity recreated = Robolectric.buildActivity(SettingActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SettingFragment).count());
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewerVersion() {
        open();
        // Version code 1 equals the installed code, so the check only toasts that the app is up to
        // date.
        server().setLatestVersion("1.0.0", 1, null, "");
        tap(fragment.requireView().findViewById(R.id.version_update_btn));
        assertTrue(waitFor(() -> app().getString(R.string.version_is_latest).equals(ShadowToast.getTextOfLatestToast())));
        // Whatever fails below, the finally block resets the server's version so other tests start
        // from the default.
        try {
            // Code 3 is newer than the installed 1, and a null minimum leaves the update optional,
            // so the force button stays hidden.
            server().setLatestVersion("2.1.0", 3, null, "新功能");
            tap(fragment.requireView().findViewById(R.id.version_update_btn));
            assertTrue(waitFor(() -> find(fragment.getChildFragmentManager(), AppUpdateDialog.class) != null));
            AppUpdateDialog dialog = find(fragment.getChildFragmentManager(), AppUpdateDialog.class);
            // The dialog receives the server's answer as a serializable argument, and the name and
            // log are checked there rather than in its views.
            AppUpdateInfo info = (AppUpdateInfo) dialog.requireArguments().getSerializable("update_info");
            assertEquals("2.1.0", info.getVersionName());
            assertEquals("新功能", info.getUpdateLog());
            assertFalse(dialog.requireView().findViewById(R.id.force_update_btn).isShown());
            // Dismissing must remove the dialog so that the next check can show a fresh one.
            tap(dialog.requireView().findViewById(R.id.negative_btn));
            assertTrue(waitFor(() -> find(fragment.getChildFragmentManager(), AppUpdateDialog.class) == null));
            // a forced update offers only the update button
            server().setLatestVersion("2.1.0", 3, "3", "新功能");
            tap(fragment.requireView().findViewById(R.id.version_update_btn));
            assertTrue(waitFor(() -> find(fragment.getChildFragmentManager(), AppUpdateDialog.class) != null));
            View forced = find(fragment.getChildFragmentManager(), AppUpdateDialog.class).requireView();
            // Idles the main looper so work posted to the dialog view runs before button
            // visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(forced.findViewById(R.id.force_update_btn).isShown());
            assertFalse(forced.findViewById(R.id.negative_btn).isShown());
            assertFalse(forced.findViewById(R.id.positive_btn).isShown());
            assertFalse(forced.findViewById(R.id.enable_download_manager_state_btn).isShown());
        } finally {
            server().setLatestVersion("1.0.0", 1, null, "修复已知问题");
        }
    }

    @Test
    public void updateIsOptionalWhenTheInstalledVersionMeetsTheMinimum() {
        open();
        try {
            server().setLatestVersion("2.1.0", 3, "1", "新功能"); // installed version code is 1
            tap(fragment.requireView().findViewById(R.id.version_update_btn));
            assertTrue(waitFor(() -> find(fragment.getChildFragmentManager(), AppUpdateDialog.class) != null));
            View dialog = find(fragment.getChildFragmentManager(), AppUpdateDialog.class).requireView();
            shadowOf(Looper.getMainLooper()).idle();
            // A minimum of 1 equals the installed code, so the update is not forced and dismissing
            // stays possible.
            assertFalse(dialog.findViewById(R.id.force_update_btn).isShown());
            assertTrue(dialog.findViewById(R.id.negative_btn).isShown());
        } finally {
            server().setLatestVersion("1.0.0", 1, null, "修复已知问题");
        }
    }

    @Test
    public void savedDebugFlagsAreReadAtTheNextStart() throws Exception {
        // Remembers the current flag so the assertion can expect it toggled, whatever value it
        // started with.
        boolean lock = UiConfig.isLock();
        UIConfigActivity config = Robolectric.buildActivity(UIConfigActivity.class).setup().get();
        tap(config.findViewById(R.id.lock_chk));
        tap(config.findViewById(R.id.finish_config_btn));
        assertTrue(waitFor(config::isFinishing));  // also lets ButterKnife take taps again
        // properties is the static cache UiConfig reads from. Clearing it makes load read the
        // saved file again.
        Field flags = UiConfig.class.getDeclaredField("properties");
        flags.setAccessible(true);
        try {
            flags.set(null, null);  // as a new process
            UiConfig.load(app());
            assertEquals(!lock, UiConfig.isLock());
        } finally {
            // Removes the saved flags and reloads so later tests do not inherit the toggled value.
            app().deleteFile("ui_config.properties");
            flags.set(null, null);
            UiConfig.load(app());
        }
    }

    @Test
    public void logoutClearsTheSession() {
        // Logging in before opening builds the screen with a session, which is what enables the
        // logout button.
        loggedIn("abc12345");
        open();
        assertTrue(fragment.requireView().findViewById(R.id.logout_btn).isEnabled());
        assertFalse(fragment.requireView().findViewById(R.id.debug_setting_btn).isShown());
        tap(fragment.requireView().findViewById(R.id.logout_btn));
        assertTrue(waitFor(() -> find(fragment.getChildFragmentManager(), ConfirmDialog.class) != null));
        View confirm = find(fragment.getChildFragmentManager(), ConfirmDialog.class).requireView();
        assertEquals(app().getString(R.string.cancel), ((TextView) confirm.findViewById(R.id.negative_btn)).getText().toString());
        assertEquals(app().getString(R.string.confirm), ((TextView) confirm.findViewById(R.id.positive_btn)).getText().toString());
        // The positive button, labelled confirm as checked above, is the one that logs out.
        tap(confirm.findViewById(R.id.positive_btn));
        assertTrue(waitFor(activity::isFinishing));
        assertFalse(UserInfoManager.getInstance(app()).isLoggedIn());
        assertEquals(null, UserInfoManager.getInstance(app()).getUserInfo());
        assertEquals(app().getString(R.string.has_logged_out), ShadowToast.getTextOfLatestToast());
    }
}
