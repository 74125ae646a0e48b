package com.hikvision.park.common.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.LoginInfo;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.StandInServer;

import io.reactivex.Single;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import stubs.server.ParkingServer;

/** Session set-up as the login screen leaves it, and waiting for the app's async work. */
public final class Screens {

    private static long nextPhone = System.nanoTime() / 1000;

    private Screens() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ParkingServer server() {
        return StandInServer.get();
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "15" + String.format("%09d", nextPhone++ % 1000000000L);
    }

    /** No user logged in (the session is a singleton that outlives each test's application). */
    public static void loggedOut() {
        UserSession.getInstance(app()).setUserInfo(null);
        UserSession.getInstance(app()).setToken(null);
    }

    /** Adds an account with this password and logs it in the way LoginPresenter does; returns the phone. */
    public static String loggedIn(String password) {
        String phone = newPhone();
        String md5 = MD5Utils.getMD5(password);
        server().addUser(phone, md5, "1");
        LoginInfo info = await(CloudApi.buildRetrofit(app()).loginByPassword(phone, md5, 1, "", 1, "device", "model"));
        info.getUserInfo().setPassword(md5);
        info.getUserInfo().setPasswordType(1);
        info.getUserInfo().setUserType(1);
        UserSession.getInstance(app()).saveLoginInfo(info);
        SPUtils.put(app(), "PHONE_NUM", phone);
        SPUtils.put(app(), "LOGIN_PWD", md5);
        return phone;
    }

    /** Subscribes and runs the main looper until the value arrives; an error is thrown. */
    public static <T> T await(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        return (T) result.get();
    }

    /** Runs the main looper (its clock moving on) until the condition holds; false after 10 s. */
    public static boolean waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception e) {
                // not yet
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /**
     * Taps a control as a user would: after the screen is laid out it must be shown, and it and every
     * view that holds it must have a size; a disabled control takes no tap, a row of an AdapterView
     * is its item click.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is not shown", view.isShown());
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            assertTrue(v + " has no size", ((View) v).getWidth() > 0 && ((View) v).getHeight() > 0);
        }
        if (view.isEnabled() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            shadowOf(Looper.getMainLooper()).idle();
        } else if (view.isEnabled()) {
            view.performClick();
            // ButterKnife takes no further click until the main thread has run once after this one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first fragment of this type held by the manager (dialogs shown on it), or null. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
