/*
 * Runs the main screen with the RealTabHost shadows so the tab widget can be tapped, then selects
 * the third tab to reach the Mine fragment by its tag. When logged in, the tab shows a nickname
 * built from the phone's tail, the phone itself and the server balance in yuan, once the app
 * config has been stored. When logged out, tapping the user area starts login for a result.
 * Feeding that result back into the main screen must then open the user info editor.
 */
package com.hikvision.park.setting;

import static com.hikvision.park.common.base.Screens.tap;
import static com.hikvision.park.common.base.Screens.app;
import static com.hikvision.park.common.base.Screens.await;
import static com.hikvision.park.common.base.Screens.loggedIn;
import static com.hikvision.park.common.base.Screens.loggedOut;
import static com.hikvision.park.common.base.Screens.newPhone;
import static com.hikvision.park.common.base.Screens.server;
import static com.hikvision.park.common.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.main.RealTabHost;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.hikvision.park.user.UserInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Mine tab shows the logged-in user and the balance the server holds; logged out, its
 * entries log in first and then open the entry (the login handing the target back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MineTabTest {

    // Taps tab index 2 and polls until the fragment manager holds a fragment tagged with the Mine
    // string, then returns that fragment.
    private static Fragment openMineTab(MainActivity main) {
        tap(((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(2));
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.mine)) != null));
        return main.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.mine));
    }

    @Test
    public void mineTabShowsUserAndBalance() {
        // The returned string is used as the new account's phone.
        String phone = loggedIn("abc12345");
        server().setBalance(phone, 1234);
        // the splash stores the app config (balance enabled) before the main screen opens
        UserSession.getInstance(app()).setAppConfigInfo(await(CloudApi.buildRetrofit(app()).getAppConfig()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment mine = openMineTab(main);
        // The default nickname is a fixed prefix plus the phone from index 7 onward, which is the
        // last four digits of an 11-digit number.
        assertEquals("用户" + phone.substring(7), ((TextView) mine.requireView().findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals(phone, ((TextView) mine.requireView().findViewById(R.id.phone_tv)).getText().toString());
        RecyclerView items = mine.requireView().findViewById(R.id.mine_rv);
        // 1234 fen formats as 12.34 through the yuan string resource. Row 0 of the Mine list is
        // the balance entry, and it is polled because the balance arrives from the server
        // asynchronously.
        assertTrue(waitFor(() -> app().getString(R.string.yuan, "12.34").equals(
                ((TextView) Park.row(items, 0).findViewById(R.id.item_count_tv)).getText().toString())));
    }

    @Test
    public void loggedOutEntryLogsInThenOpensIt() {
        // Clears any session left by earlier tests so the tab starts logged out.
        loggedOut();
        String phone = newPhone();
        // The account exists only on the server; the app has no session for it until the login
        // screen runs.
        server().addUser(phone, MD5Utils.getMD5("abc12345"), "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment mine = openMineTab(main);
        assertEquals(app().getString(R.string.login_or_register),
                ((TextView) mine.requireView().findViewById(R.id.nick_name_tv)).getText().toString());
        tap(mine.requireView().findViewById(R.id.user_info_layout));
        // Login is started for a result, so its intent is taken from the for-result queue and
        // replayed to build the login screen.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText("abc12345");
        tap(login.findViewById(R.id.login_btn));
        assertTrue(waitFor(login::isFinishing));
        // Robolectric does not pass results between activities here by itself. Handing the login's
        // code and data back to the main screen lets it go on to the entry that was tapped.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(UserInfoEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
