/*
 * Covers the account screens of a logged-in user against the stub server, reaching each screen's
 * fragment in ui_container through open(). Results are checked in three places: what the app keeps
 * in SPUtils and UserInfoManager, what the screen does next, and what the server accepts on a
 * fresh API login through serverLogin. Password change starts from an SMS-code login, so the kept
 * password type moves from the random one to the user's own. The remaining tests cover phone
 * change, WeChat binding without the app, two-step deletion and nickname editing.
 */
package com.hikvision.park.setting.account;

import static com.hikvision.park.common.base.Screens.tap;
import static com.hikvision.park.common.base.Screens.app;
import static com.hikvision.park.common.base.Screens.await;
import static com.hikvision.park.common.base.Screens.find;
import static com.hikvision.park.common.base.Screens.loggedIn;
import static com.hikvision.park.common.base.Screens.newPhone;
import static com.hikvision.park.common.base.Screens.server;
import static com.hikvision.park.common.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.LoginInfo;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.setting.account.binding.AuthAccountBindActivity;
import com.hikvision.park.setting.account.delete.AccountDeleteActivity;
import com.hikvision.park.setting.account.delete.AccountDeleteCheckResultFragment;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.hikvision.park.user.UserInfoEditActivity;
import com.hikvision.park.user.UserNameEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password, phone, WeChat binding, account deletion and nickname of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Builds any fragment-hosting screen and returns the fragment in ui_container once it is
     * attached. The wait is not asserted, and findFragmentById gives null if nothing ever
     * attaches.
     */
    private static <T extends FragmentActivity> Fragment open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.ui_container) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    /**
     * Asserts the control is enabled before tapping, so a disabled submit button fails the test
     * here instead of the tap doing nothing.
     */
    private static void click(Fragment fragment, int id) {
        View view = fragment.requireView().findViewById(id);
        assertTrue(view.isEnabled());
        tap(view);
    }

    /** Logs in through the API as the login screen would; null when the server refuses. */
    private static LoginInfo serverLogin(String phone, String password) {
        try {
            // The password is MD5-hashed as the app sends it. The call passes password type 1, and
            // the remaining arguments are fixed values.
            return await(CloudApi.buildRetrofit(app()).loginByPassword(phone, MD5Utils.getMD5(password), 1, "", 1, "d", "m"));
        } catch (AssertionError refused) {
            return null;
        }
    }

    /** An account with this password, logged in by SMS code on the login screen (which keeps a random password); returns the phone. */
    private static String loggedInByCode(String password) {
        // The server stores the MD5 of the password, matching what a client sends.
        String phone = newPhone();
        server().addUser(phone, MD5Utils.getMD5(password), "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen from password mode to SMS-code mode.
        tap(login.findViewById(R.id.switch_login_type_tv));
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        tap(login.findViewById(R.id.verification_get_btn));
        // The stub server records the last code sent to each phone. It is polled because the code
        // request is asynchronous.
        assertTrue(waitFor(() -> server().lastSmsCode(phone) != null));
        ((EditText) login.findViewById(R.id.verification_code_et)).setText(server().lastSmsCode(phone));
        tap(login.findViewById(R.id.login_btn));
        assertTrue(waitFor(login::isFinishing));
        // PWD_TYPE 2 is the kept-random-password state after an SMS login, which is the starting
        // point the password-change test relies on.
        assertEquals(2, SPUtils.get(app(), "PWD_TYPE", 0));
        return phone;
    }

    @Test
    public void changedPasswordIsStoredForAutoLoginAndAcceptedByServer() {
        String phone = loggedInByCode("old12345");
        Fragment fragment = open(PasswordChangeActivity.class);
        // The original password must be the one the account was created with, since the app holds
        // only a random one after an SMS login.
        type(fragment, R.id.original_password_et, "old12345");
        type(fragment, R.id.new_password_et, "new12345");
        click(fragment, R.id.submit_modification_btn);
        String md5 = MD5Utils.getMD5("new12345");
        // Polled because the change waits for the server. LOGIN_PWD holds the hash, not the plain
        // text.
        assertTrue(waitFor(() -> md5.equals(SPUtils.get(app(), "LOGIN_PWD", ""))));
        assertEquals(md5, UserInfoManager.getInstance(app()).getUserInfo().getPassword());
        assertEquals(1, (int) UserInfoManager.getInstance(app()).getUserInfo().getPasswordType());
        assertTrue(fragment.requireActivity().isFinishing());
        // the next launch's silent login sends what was kept, as the user's own password
        assertEquals(phone, await(CloudApi.buildRetrofit(app()).loginByPassword(phone, md5,
                (int) SPUtils.get(app(), "PWD_TYPE", 1), "", 1, "d", "m")).getUserInfo().getPhone());
    }

    @Test
    public void changedPhoneIsTheSessionsAndLogsIn() {
        loggedIn("abc12345");
        String newPhone = newPhone();
        Fragment fragment = open(PhoneNumChangeActivity.class);
        type(fragment, R.id.phone_num_et, newPhone);
        // The code goes to the new number, so the stub's last code for that phone is the one
        // typed.
        click(fragment, R.id.verification_get_btn);
        assertTrue(waitFor(() -> server().lastSmsCode(newPhone) != null));
        type(fragment, R.id.verification_code_et, server().lastSmsCode(newPhone));
        click(fragment, R.id.submit_modification_btn);
        // Both the in-memory session and the stored PHONE_NUM must move to the new number, and the
        // server must then accept the old password under it.
        assertTrue(waitFor(() -> newPhone.equals(UserInfoManager.getInstance(app()).getPhone())));
        assertEquals(newPhone, SPUtils.get(app(), "PHONE_NUM", ""));
        assertTrue(serverLogin(newPhone, "abc12345") != null);
    }

    @Test
    public void bindingWechatWithoutTheAppSaysNotInstalled() {
        loggedIn("abc12345");
        Fragment fragment = open(AuthAccountBindActivity.class);
        RecyclerView list = fragment.requireView().findViewById(R.id.auth_account_list_recycler_view);
        // One authorised account type is listed, and it is shown as not yet bound.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(app().getString(R.string.not_bind_yet),
                ((TextView) Park.row(list, 0).findViewById(R.id.auth_account_bind_state_tv)).getText().toString());
        // No WeChat package is installed in the test environment, so tapping the row toasts the
        // formatted not-installed message.
        tap(Park.row(list, 0));
        assertEquals(app().getString(R.string.app_not_installed_format, app().getString(R.string.wxchat)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletionPassesChecksThenRemovesTheAccount() {
        String phone = loggedIn("abc12345");
        Fragment list = open(AccountDeleteActivity.class);
        // Next is enabled only once the deletion checks have loaded, so it is polled before the
        // first tap.
        assertTrue(waitFor(() -> list.requireView().findViewById(R.id.next_btn).isEnabled()));
        FragmentActivity activity = list.requireActivity();
        click(list, R.id.next_btn);
        // Next replaces the list fragment in the same container with the check result fragment,
        // all within one activity.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.ui_container)
                instanceof AccountDeleteCheckResultFragment));
        Fragment result = activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        assertTrue(waitFor(() -> result.requireView().findViewById(R.id.confirm_account_delete_btn).isEnabled()));
        click(result, R.id.confirm_account_delete_btn);
        waitFor(() -> find(result.getChildFragmentManager(), ConfirmDialog.class) != null);
        // the first button is "confirm deletion"
        tap(find(result.getChildFragmentManager(), ConfirmDialog.class).requireView().findViewById(R.id.negative_btn));
        assertTrue(waitFor(activity::isFinishing));
        assertFalse(UserInfoManager.getInstance(app()).isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // serverLogin returning null shows that the server now refuses the deleted account.
        assertEquals(null, serverLogin(phone, "abc12345"));
    }

    @Test
    public void editedNicknameIsSentToServer() {
        String phone = loggedIn("abc12345");
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        tap(edit.findViewById(R.id.nick_name_layout));
        // The name editor is started for a result. Its intent is replayed to build the editor, and
        // its result is fed back by hand below.
        Intent toName = shadowOf(edit).getNextStartedActivityForResult().intent;
        UserNameEditActivity name = Robolectric.buildActivity(UserNameEditActivity.class, toName).setup().get();
        ((EditText) name.findViewById(R.id.nick_name_et)).setText("停车达人");
        tap(name.findViewById(R.id.done_tv_btn));
        // No wait is needed, so Done finishes at once with RESULT_OK.
        assertTrue(name.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        shadowOf(edit).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("停车达人", ((TextView) edit.findViewById(R.id.nick_name_tv)).getText().toString());
        // The label changes as soon as the result is received, but the kept nickname waits on the
        // server call, hence the polling.
        assertTrue(waitFor(() -> "停车达人".equals(UserInfoManager.getInstance(app()).getNickName())));
        // A fresh login returns the server's copy of the user, so this proves the nickname was
        // sent and not only kept locally.
        assertEquals("停车达人", serverLogin(phone, "abc12345").getUserInfo().getNickName());
    }
}
