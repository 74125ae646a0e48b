package com.hikvision.park.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.park.StandInServer;

import io.reactivex.Single;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ParkingServer;

/** Logs a user in the way the splash screen does and waits for the app's async work. */
public final class Park {

    private Park() {
    }

    public static ParkingServer server() {
        return StandInServer.get();
    }

    /** Adds an account on the stand-in server, logs it in through CloudApi and saves the session. */
    public static void login(String phone) {
        login(phone, "1");
    }

    /** The same with the account's roles, e.g. "1,2" for a user who is also a merchant. */
    public static void login(String phone, String roles) {
        String pwd = MD5Utils.getMD5("pass1234");
        server().addUser(phone, pwd, roles);
        LoginInfo info = await(api().loginByPassword(phone, pwd, 1, "", 1, "test-device", "test"));
        UserSession.getInstance(RuntimeEnvironment.getApplication()).saveLoginInfo(info);
    }

    public static CloudApi api() {
        return CloudApi.buildRetrofit(RuntimeEnvironment.getApplication());
    }

    /** The result of one of the app's API calls, waited for on the main looper. */
    public static <T> T await(Single<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        call.subscribe(result::set, Throwable::printStackTrace);
        if (!waitFor(() -> result.get() != null)) {
            throw new AssertionError("no answer from the stand-in server");
        }
        return result.get();
    }

    /** Binds a (blue) plate to the logged-in user through the app's API client. */
    public static PlateInfo bindPlate(String plateNo) {
        return await(api().bindLicensePlate(plateNo, 1));
    }

    /** Scrolls a list to the adapter position, lets the screen lay it out and returns that row (null when it shows none). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Runs the main looper (its clock 50 ms on per try) until the condition holds (10 s at most); false when it never did. */
    public static boolean waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (holds(condition)) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            return false;
        }
    }
}
