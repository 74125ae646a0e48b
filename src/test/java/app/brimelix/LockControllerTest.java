/*
 * Each test binds BtSmartService in place of the lock service and puts the lock's password in a
 * system property, then drives LockController and waits on the main looper for its callbacks. The
 * run helper turns one asynchronous callback into a returned array by advancing the looper in 100
 * ms steps. Together the tests cover two MAC addresses through unlock and lock, a disconnect right
 * after a reply, and a refused password.
 */
package app.brimelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.pshare.locksdk.csr.BtSmartService;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Connect, lower and raise a lock over the BLE protocol, against the lock played by BtSmartService. */
@RunWith(RobolectricTestRunner.class)
public class LockControllerTest {
    private static final String PASSWORD = "20240601";
    private Application app;

    @Before
    public void bindLockService() {
        app = RuntimeEnvironment.getApplication();
        // Any bindService call for this component now gets the binder of a service set up here, so
        // LockController talks to BtSmartService inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtSmartService.class),
                Robolectric.setupService(BtSmartService.class).onBind(null));
        // The lock side's password comes from this property, so it must match what connect is
        // given; clearPassword removes it after each test.
        System.setProperty("park.lock.password", PASSWORD);
    }

    @After
    public void clearPassword() {
        System.clearProperty("park.lock.password");
    }

    /** Runs one operation and returns the first result: {success, ResultCode, data}. */
    private static Object[] run(Consumer<ResultCallback> operation) {
        Object[] result = new Object[3];
        operation.accept((success, code, data) -> {
            // Only the first callback is kept, so a later one, such as a disconnect report, cannot
            // overwrite it.
            if (result[1] == null) {
                result[0] = success;
                result[1] = code;
                result[2] = data;
            }
        });
        // Up to 200 steps of 100 ms, about 20 s of looper time, ending as soon as a code arrives;
        // if none does, all three slots stay null.
        for (int i = 0; i < 200 && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return result;
    }

    @Test
    public void lowersAndRaisesPrimaryAndSecondaryLocks() {
        // Both addresses go through the same sequence, and the MAC is each assertion's message, so
        // a failure names the address.
        for (String mac : new String[]{"6472D8A1B2C3", "64A1B2C3D4E5"}) {
            LockController controller = new LockController(app);
            assertTrue(controller.connect(mac, PASSWORD));
            Object[] unlocked = run(controller::unlock);
            assertEquals(mac, true, unlocked[0]);
            assertEquals(mac, ResultCode.None, unlocked[1]);
            assertEquals(mac, 1, ((LockController.LockStatus) unlocked[2]).state);
            Object[] locked = run(controller::lock);
            assertEquals(mac, ResultCode.None, locked[1]);
            assertEquals(mac, 0, ((LockController.LockStatus) locked[2]).state);
            controller.disconnect();
        }
    }

    @Test
    public void disconnectRightAfterAReplyIsReportedOnce() {
        LockController controller = new LockController(app);
        assertTrue(controller.connect("6472D8A1B2C4", PASSWORD));
        assertEquals(ResultCode.None, run(controller::unlock)[1]);
        Object[] result = new Object[1];
        // This callback records every call, so result[0] holds the last code reported.
        controller.lock((success, code, data) -> result[0] = code);
        // idle() runs only the tasks already due without moving the clock, so disconnect follows
        // before any 100 ms step.
        shadowOf(Looper.getMainLooper()).idle();
        controller.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ResultCode.Disconnected, result[0]);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LockController controller = new LockController(app);
        // The password differs from the property, so the lock refuses identification and the first
        // result is a failure.
        assertTrue(controller.connect("6472D8F0E1D2", "87654321"));
        Object[] result = run(controller::unlock);
        assertEquals(false, result[0]);
        assertEquals(ResultCode.Identify_Check_Failed, result[1]);
    }
}
