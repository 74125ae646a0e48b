package com.hikvision.park.controllock;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.HikLock;
import com.google.gson.Gson;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.pshare.locksdk.csr.BtSmartService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Raise and lower a Bluetooth lock (stand-in device) and a ZigBee lock (stand-in server) from the control screen; failures show on it. */
@RunWith(RobolectricTestRunner.class)
public class ControlLockTest {

    /**
     * Robolectric's application, reset in setUp before each test.
     */
    private Application app;

    /**
     * Binding BtSmartService to a real service instance lets the activity's bindService get a
     * binder, and an enabled default adapter lets it try to connect. The password property matches
     * the lockKey of the first Bluetooth test and differs from that of the wrong-password test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtSmartService.class),
                Robolectric.setupService(BtSmartService.class).onBind(null));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        System.setProperty("park.lock.password", "20240601");
    }

    /**
     * The property is JVM-wide, so it is cleared to keep it out of other tests.
     */
    @After
    public void tearDown() {
        System.clearProperty("park.lock.password");
    }

    /**
     * Gson's fromJson reads leniently, so the unquoted names and single-quoted strings in the test
     * JSON parse. The lock goes in as a Serializable under hik_lock inside the "bundle" extra.
     */
    private ControlLockActivity open(String lockJson) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("hik_lock", new Gson().fromJson(lockJson, HikLock.class));
        Intent intent = new Intent(app, ControlLockActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(ControlLockActivity.class, intent).setup().get();
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if the
     * view is absent.
     */
    private static String text(ControlLockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lowersAndRaisesBluetoothLock() {
        Park.login("13800003401");
        ControlLockActivity activity = open("{lockCode:'HL9001',lockType:1,lockMac:'6472D8A1B2C9',"
                + "lockKey:'20240601',lockAlias:'我的车位'}");
        // The local named down holds the lock_state_from_down_to_up text and up holds
        // lock_state_from_up_to_down. The label starts as up and then alternates on each tap.
        String down = activity.getString(R.string.lock_state_from_down_to_up);
        String up = activity.getString(R.string.lock_state_from_up_to_down);
        assertTrue(Screens.waitFor(() -> up.equals(text(activity, R.id.lock_state_tv))));
        assertEquals("我的车位", text(activity, R.id.lock_alias_or_berth_number_tv));

        tap(activity.findViewById(R.id.lock_up_or_down_btn));
        assertTrue(Screens.waitFor(() -> down.equals(text(activity, R.id.lock_state_tv))));
        tap(activity.findViewById(R.id.lock_up_or_down_btn));
        assertTrue(Screens.waitFor(() -> up.equals(text(activity, R.id.lock_state_tv))));
    }

    @Test
    public void wrongPasswordShowsConnectError() {
        Park.login("13800003402");
        ControlLockActivity activity = open("{lockCode:'HL9002',lockType:1,lockMac:'6472D8A1B2CA',"
                + "lockKey:'11112222',lockAlias:'A'}");
        String error = activity.getString(R.string.connect_bt_lock_error);
        assertTrue(Screens.waitFor(() -> error.equals(text(activity, R.id.connect_state_hint_tv))));
        // The success layout stays GONE, so the lock button is never offered.
        assertEquals(View.GONE, activity.findViewById(R.id.lock_connect_success_layout).getVisibility());
    }

    @Test
    public void refusedZigbeeLockShowsConnectError() {
        Park.login("13800003404");
        // The second lot is the one with lock berths, and berth 2106 is used here.
        long lot = Park.server().parkIds().get(1);
        // no package or booking on this lock berth: the server refuses its state
        ControlLockActivity activity = open("{lockCode:'ZB2106',lockType:2,parkId:" + lot + ",berthNo:'2106',parkingName:'P'}");
        String error = activity.getString(R.string.zigbee_connect_error);
        assertTrue(Screens.waitFor(() -> error.equals(text(activity, R.id.connect_state_hint_tv))));
        assertEquals(View.GONE, activity.findViewById(R.id.lock_connect_success_layout).getVisibility());
    }

    @Test
    public void raisesAndLowersZigbeeLockOfBookingThroughServer() {
        String phone = "13800003403";
        Park.login(phone);
        Park.server().setBalance(phone, 10000);
        long lot = Park.server().parkIds().get(1);
        // a paid booking of a berth with a lock gives the user that ZigBee lock
        Screens.await(CloudApi.buildRetrofit(app).createBookOrder(lot, "浙A34003", 0, 30, 3, 2, null));
        LockControlListActivity list = Robolectric.buildActivity(LockControlListActivity.class).setup().get();
        RecyclerView locks = list.findViewById(R.id.lock_list_recycler_view);
        // Exactly one lock is expected: the one belonging to the booked berth.
        assertTrue(Screens.waitFor(() -> locks.getAdapter().getItemCount() == 1));
        tap(Park.row(locks, 0));
        // The row tap only records the start request, and the recorded intent is then used to
        // build the control screen, so the lock it carries comes from the list.
        Intent control = shadowOf(list).getNextStartedActivity();
        assertEquals(ControlLockActivity.class.getName(), control.getComponent().getClassName());

        ControlLockActivity activity = Robolectric.buildActivity(ControlLockActivity.class, control).setup().get();
        String down = activity.getString(R.string.lock_state_from_down_to_up);
        String up = activity.getString(R.string.lock_state_from_up_to_down);
        assertTrue(Screens.waitFor(() -> up.equals(text(activity, R.id.lock_state_tv))));
        tap(activity.findViewById(R.id.lock_up_or_down_btn));
        // the state check dialog polls the server until the lock is down
        assertTrue(Screens.waitFor(() -> down.equals(text(activity, R.id.lock_state_tv))));
        tap(activity.findViewById(R.id.lock_up_or_down_btn));
        assertTrue(Screens.waitFor(() -> up.equals(text(activity, R.id.lock_state_tv))));
    }
}
