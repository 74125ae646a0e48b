/*
 * Drives real screens against the ParkingServer to check how BasePresenter.request answers each
 * kind of failure. An expired token clears the login and opens LoginActivity, and a server error
 * toasts the server's own message. A stopped server toasts the network error, and a tip answer
 * shows in a TipDialog. open builds an activity and returns the fragment in its ui_container, and
 * changePassword fills in and submits the password form. toastSays waits for a given toast text,
 * and each test first logs in through Screens.loggedIn.
 */
package com.hikvision.park.common.base;

import static com.hikvision.park.common.base.Screens.tap;
import static com.hikvision.park.common.base.Screens.app;
import static com.hikvision.park.common.base.Screens.find;
import static com.hikvision.park.common.base.Screens.loggedIn;
import static com.hikvision.park.common.base.Screens.server;
import static com.hikvision.park.common.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cloud.api.UserSession;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.setting.account.PasswordChangeActivity;
import com.hikvision.park.setting.account.delete.AccountDeleteActivity;
import com.hikvision.park.taiyuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ParkingServer;

/** How BasePresenter.request answers failures: session expiry, tip, server message, network. */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterRulesTest {

    private static Fragment open(Class<? extends FragmentActivity> type) {
        FragmentActivity activity = Robolectric.buildActivity(type).setup().get();
        // The wait's result is not asserted; if no fragment appears, null is returned and the
        // caller fails on first use.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.ui_container) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }

    /** Submits a password change from the real screen. */
    private static Fragment changePassword(String original) {
        Fragment fragment = open(PasswordChangeActivity.class);
        ((EditText) fragment.requireView().findViewById(R.id.original_password_et)).setText(original);
        ((EditText) fragment.requireView().findViewById(R.id.new_password_et)).setText("new12345");
        tap(fragment.requireView().findViewById(R.id.submit_modification_btn));
        return fragment;
    }

    private static boolean toastSays(String text) {
        // Only the latest toast is compared, so an earlier toast no longer matches once another
        // replaces it.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expiredSessionIsClearedAndLoginOpens() {
        loggedIn("old12345");
        // Only the token is replaced, so the request goes out with a session the server turns
        // down.
        UserSession.getInstance(app()).setToken("expired");
        Fragment fragment = changePassword("old12345");
        assertTrue(toastSays(app().getString(R.string.login_expire)));
        assertFalse(UserInfoManager.getInstance(app()).isLoggedIn());
        // The login screen is started from the fragment's activity, read through its shadow.
        Intent next = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherServerErrorToastsItsMessage() {
        loggedIn("old12345");
        changePassword("wrong123");
        assertTrue(toastSays("原密码错误"));
        // LOGIN_PWD still holds the MD5 of the old password, so a rejected change leaves the
        // stored password as it was.
        assertEquals(MD5Utils.getMD5("old12345"), SPUtils.get(app(), "LOGIN_PWD", ""));
    }

    @Test
    public void networkFailureToastsNetworkError() throws Exception {
        loggedIn("old12345");
        ParkingServer server = server();
        // The port is read before stopping so the server can listen on it again; the app's client
        // keeps its URL.
        int port = server.port();
        server.stop();
        try {
            changePassword("old12345");
            assertTrue(toastSays(app().getString(R.string.network_not_connected)));
        } finally {
            // Listening again in finally keeps the shared server reachable for later tests even
            // when the assertion fails.
            server.listen(port);
        }
    }

    @Test
    public void tipCodeShowsTheServersTipInADialog() {
        // loggedIn returns the phone, used below to change this user's balance on the server.
        String phone = loggedIn("abc12345");
        Fragment list = open(AccountDeleteActivity.class);
        assertTrue(waitFor(() -> list.requireView().findViewById(R.id.next_btn).isEnabled()));
        FragmentActivity activity = list.requireActivity();
        tap(list.requireView().findViewById(R.id.next_btn));
        // The second fragment replaces the first in the same container; the wait ends once it
        // differs.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.ui_container) != list);
        Fragment result = activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        assertTrue(waitFor(() -> result.requireView().findViewById(R.id.confirm_account_delete_btn).isEnabled()));
        // the balance changes between the check and the confirmation
        server().setBalance(phone, 100);
        // With the balance now 100, confirming through the dialog's negative button brings a tip
        // answer, whose text reaches the TipDialog's "tip_content" argument.
        tap(result.requireView().findViewById(R.id.confirm_account_delete_btn));
        waitFor(() -> find(result.getChildFragmentManager(), ConfirmDialog.class) != null);
        tap(find(result.getChildFragmentManager(), ConfirmDialog.class).requireView().findViewById(R.id.negative_btn));
        assertTrue(waitFor(() -> find(result.getChildFragmentManager(), TipDialog.class) != null));
        assertEquals("暂不能注销：账户余额需为0元",
                find(result.getChildFragmentManager(), TipDialog.class).requireArguments().getString("tip_content"));
        // A tip leaves the user logged in, unlike the expired-session case.
        assertTrue(UserInfoManager.getInstance(app()).isLoggedIn());
    }
}
