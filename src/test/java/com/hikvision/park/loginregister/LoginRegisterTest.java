/*
 * Checks the login, register and password-retrieval screens under Robolectric against the stub
 * server, with each test starting logged out and using a new phone number. Screens are built
 * directly from Intents and driven by typing into fields and tapping buttons. click first asserts
 * the button is enabled, so a form the screen still treats as incomplete fails at that point
 * instead of the tap being ignored. SMS codes are read back from the server after the screen has
 * asked for one. Success is judged by the login screen finishing with RESULT_OK and the
 * UserInfoManager session naming the phone.
 */
package com.hikvision.park.loginregister;

import static com.hikvision.park.common.base.Screens.tap;
import static com.hikvision.park.common.base.Screens.app;
import static com.hikvision.park.common.base.Screens.await;
import static com.hikvision.park.common.base.Screens.loggedOut;
import static com.hikvision.park.common.base.Screens.newPhone;
import static com.hikvision.park.common.base.Screens.server;
import static com.hikvision.park.common.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cloud.api.CloudApi;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.loginregister.register.RegisterActivity;
import com.hikvision.park.loginregister.retrieve.RetrievePasswordActivity;
import com.hikvision.park.taiyuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in (password, SMS code), register and auto-login, retrieve password. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    @Before
    public void setUp() {
        // server() is called here only for what it sets up; its return value is unused. loggedOut
        // then leaves no session from an earlier test.
        server();
        loggedOut();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the create, start and resume steps, so the returned screen's views are laid
        // out and accept taps.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // A disabled button would make the tap a silent no-op, so it is rejected here with a clear
        // failure.
        assertTrue(activity.findViewById(id).isEnabled());
        tap(activity.findViewById(id));
    }

    /** Fills the code the server sent once the screen asked for it. */
    private static void typeSmsCode(Activity activity, String phone) {
        // A code exists only once the screen's request has reached the server, so this polls until
        // one is recorded for the phone.
        assertTrue(waitFor(() -> server().lastSmsCode(phone) != null));
        type(activity, R.id.verification_code_et, server().lastSmsCode(phone));
    }

    private static void assertLoggedInAs(Activity login, String phone) {
        // Finishing with RESULT_OK is how a caller learns the login worked; the session checks
        // then confirm which user is logged in.
        assertTrue(waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserInfoManager.getInstance(app()).isLoggedIn());
        assertEquals(phone, UserInfoManager.getInstance(app()).getPhone());
    }

    private static LoginActivity loginWithPassword(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phone_et, phone);
        type(login, R.id.password_et, password);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void passwordLoginReturnsOkWithTheUserInSession() {
        String phone = newPhone();
        // The server holds the MD5 of the password, and after login the app must keep that same
        // hash under LOGIN_PWD.
        server().addUser(phone, MD5Utils.getMD5("abc12345"), "1");
        LoginActivity login = loginWithPassword(phone, "abc12345");
        assertLoggedInAs(login, phone);
        assertEquals(MD5Utils.getMD5("abc12345"), SPUtils.get(app(), "LOGIN_PWD", ""));
    }

    @Test
    public void smsCodeLoginReturnsOkWithTheUserInSession() {
        String phone = newPhone();
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Puts the screen into SMS-code mode before the phone, code request and code entry.
        click(login, R.id.switch_login_type_tv);
        type(login, R.id.phone_et, phone);
        click(login, R.id.verification_get_btn);
        typeSmsCode(login, phone);
        click(login, R.id.login_btn);
        assertLoggedInAs(login, phone);
        // the random password kept for the silent re-login at the next launch is the server's
        assertEquals(2, SPUtils.get(app(), "PWD_TYPE", 0));
        // Logging in through the API with the stored LOGIN_PWD shows that the saved value is one
        // the server accepts for this phone.
        assertEquals(phone, await(CloudApi.buildRetrofit(app()).loginByPassword(phone,
                (String) SPUtils.get(app(), "LOGIN_PWD", ""), 2, "", 1, "d", "m")).getUserInfo().getPhone());
    }

    @Test
    public void registerLogsInAndLoginScreenReturnsOk() {
        String phone = newPhone();
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phone_et, phone);
        click(login, R.id.register_tv);
        // Register is started for a result; this same Intent is passed to receiveResult below so
        // login's result handling matches it.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = start(RegisterActivity.class, toRegister);
        click(register, R.id.verification_get_btn);
        typeSmsCode(register, phone);
        type(register, R.id.password_et, "abc12345");
        // The terms checkbox is ticked before submitting; click requires the submit button to be
        // enabled.
        click(register, R.id.service_term_chk);
        click(register, R.id.login_register_btn);
        assertTrue(waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric does not pass results between screens built by hand, so register's result is
        // delivered to login manually, and login then finishes as after a direct login.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertLoggedInAs(login, phone);
    }

    @Test
    public void retrievedPasswordLogsInAndIsTheNewPassword() {
        String phone = newPhone();
        // The user exists with the old password's hash, so only a real change on the server lets
        // the new password work later.
        server().addUser(phone, MD5Utils.getMD5("old12345"), "1");
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phone_et, phone);
        click(login, R.id.forget_password_tv);
        Intent toRetrieve = shadowOf(login).getNextStartedActivityForResult().intent;
        RetrievePasswordActivity retrieve = start(RetrievePasswordActivity.class, toRetrieve);
        click(retrieve, R.id.verification_get_btn);
        typeSmsCode(retrieve, phone);
        type(retrieve, R.id.password_et, "new12345");
        click(retrieve, R.id.login_btn);
        assertTrue(waitFor(retrieve::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(retrieve).getResultCode());
        // Delivers the retrieval result to login by hand, as with registration.
        shadowOf(login).receiveResult(toRetrieve, Activity.RESULT_OK, null);
        assertLoggedInAs(login, phone);

        // After clearing the session, a fresh password login with the new password shows that the
        // server replaced the old one.
        loggedOut();
        assertLoggedInAs(loginWithPassword(phone, "new12345"), phone);
    }
}
