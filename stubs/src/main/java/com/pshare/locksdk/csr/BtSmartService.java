/*
 * Stand-in for the CSR uEnergy BLE service com.pshare.locksdk.csr.BtSmartService (no registry serves
 * it): a bound Service that plays the parking lock at the other end of the link, so app.brimelix's
 * BleLink/LockController can run without a radio.
 *
 * The lock is any device whose address starts with "64" (the app's scan filter). Like BleLink, it has
 * the "primary" GATT table when the address starts with 64:72:D8 and the CSR 0x5500 one otherwise.
 * Answers go to the Handler of each request as Messages: what 9 = notification descriptor written,
 * 5 = request failed, 3 = characteristic value; data keys "CLIENTREQUESTID" (int), "CHARUUID"
 * (ParcelUuid), "CVALUE" (byte[]).
 *
 * Frames (written to the write characteristic, 20-byte pieces; on the primary table announced by
 * [index lo, index hi, 0x22, length lo, length hi] on the config characteristic) and replies (sent
 * on the notify characteristic) have the layout
 *   head(1) length(1) = n, command(1), data(n), check(1) = XOR of all bytes before it.
 * The lock understands head 0x55:
 *   0x11 + 8 password bytes -> 0x5A 0x11 [state, battery]; a wrong password -> 0x5A 0xEE (refused)
 *   0x01 unlock (lower) and 0x02 lock (raise), only after a good password -> two replies each,
 *        0x5A cmd [] (accepted) then 0x5A cmd [state, battery] (done); otherwise 0x5A 0xEE.
 * The primary read characteristic gives [battery lo, battery hi, state, 0, 0].
 * State: 0 raised (locked), 1 lowered. Each lock keeps its state while the process runs; it starts
 * from the system property "park.lock.state" (default 0). The password is the system property
 * "park.lock.password"; when it is not set, the lock takes the first 8-byte password it is given.
 */
package com.pshare.locksdk.csr;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BtSmartService extends Service {
    private static final UUID PRIMARY_SERVICE = UUID.fromString("A08F7710-C37C-11E3-99CC-0228AC012A70");
    private static final UUID PRIMARY_NOTIFY = UUID.fromString("B34AE89E-C37C-11E3-940E-0228AC012A70");
    private static final UUID PRIMARY_WRITE = UUID.fromString("BB8A27E0-C37C-11E3-B953-0228AC012A70");
    private static final UUID PRIMARY_READ = UUID.fromString("BB8A27E2-C37C-11E3-B954-0228AC012A70");
    private static final UUID PRIMARY_CONFIG = UUID.fromString("BB8A27E3-C37C-11E3-B954-0228AC012A70");
    private static final UUID SECONDARY_SERVICE = UUID.fromString("00005500-D102-11E1-9B23-00025B00A5A6");
    private static final UUID SECONDARY_NOTIFY = UUID.fromString("00005502-D102-11E1-9B23-00025B00A5A6");
    private static final UUID SECONDARY_WRITE = UUID.fromString("00005501-D102-11E1-9B23-00025B00A5A6");
    private static final int MSG_VALUE = 3;
    private static final int MSG_REQUEST_FAILED = 5;
    private static final int MSG_DESCRIPTOR_WRITTEN = 9;
    private static final byte BATTERY = 100;

    /** Lock state by device address, kept across connections: {state, password bytes or null}. */
    private static final Map<String, Lock> LOCKS = new HashMap<>();

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private Lock lock;
    private ConnectionCallback callback;
    private boolean primary;
    private boolean verified;
    private Handler notifyHandler;
    private int notifyRequestId;
    private UUID notifyCharacteristic;

    private static class Lock {
        byte state = Byte.parseByte(System.getProperty("park.lock.state", "0"));
        byte[] password;
    }

    public interface ConnectionCallback {
        void onConnected();

        void onConnectFailed();

        void onDisconnected();
    }

    public class LocalBinder extends Binder {
        public BtSmartService getService() {
            return BtSmartService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void connect(BluetoothDevice device, ConnectionCallback connectionCallback) {
        callback = connectionCallback;
        if (device == null || device.getAddress() == null || !device.getAddress().startsWith("64")) {
            handler.post(connectionCallback::onConnectFailed);
            return;
        }
        String address = device.getAddress().toUpperCase();
        synchronized (LOCKS) {
            lock = LOCKS.get(address);
            if (lock == null) {
                lock = new Lock();
                LOCKS.put(address, lock);
            }
        }
        primary = address.startsWith("64:72:D8");
        verified = false;
        received.reset();
        handler.post(connectionCallback::onConnected);
    }

    public void disconnect() {
        lock = null;
        notifyHandler = null;
        final ConnectionCallback disconnected = callback;
        callback = null;
        if (disconnected != null) {
            handler.post(disconnected::onDisconnected);
        }
    }

    public void requestNotification(int requestId, UUID service, UUID characteristic, Handler target) {
        if (lock != null && (primary ? PRIMARY_SERVICE.equals(service) && PRIMARY_NOTIFY.equals(characteristic)
                : SECONDARY_SERVICE.equals(service) && SECONDARY_NOTIFY.equals(characteristic))) {
            notifyHandler = target;
            notifyRequestId = requestId;
            notifyCharacteristic = characteristic;
            send(target, MSG_DESCRIPTOR_WRITTEN, requestId, characteristic, null);
        } else {
            send(target, MSG_REQUEST_FAILED, requestId, characteristic, null);
        }
    }

    public void readCharacteristic(int requestId, UUID service, UUID characteristic, Handler target) {
        if (lock != null && primary && PRIMARY_SERVICE.equals(service) && PRIMARY_READ.equals(characteristic)) {
            send(target, MSG_VALUE, requestId, characteristic, new byte[]{BATTERY, 0, lock.state, 0, 0});
        } else {
            send(target, MSG_REQUEST_FAILED, requestId, characteristic, null);
        }
    }

    public void writeCharacteristic(int requestId, UUID service, UUID characteristic, byte[] value,
                                    Handler target) {
        if (lock == null) {
            send(target, MSG_REQUEST_FAILED, requestId, characteristic, null);
        } else if (primary && PRIMARY_SERVICE.equals(service) && PRIMARY_CONFIG.equals(characteristic)) {
            if (value.length == 5 && value[2] == 0x22) {
                received.reset();
            }
        } else if (primary ? PRIMARY_SERVICE.equals(service) && PRIMARY_WRITE.equals(characteristic)
                : SECONDARY_SERVICE.equals(service) && SECONDARY_WRITE.equals(characteristic)) {
            received.write(value, 0, value.length);
            byte[] bytes = received.toByteArray();
            if (bytes.length >= 2 && bytes.length >= (bytes[1] & 0xFF) + 4) {
                int length = (bytes[1] & 0xFF) + 4;
                received.reset();
                received.write(bytes, length, bytes.length - length);
                answer(Arrays.copyOf(bytes, length));
            }
        } else {
            send(target, MSG_REQUEST_FAILED, requestId, characteristic, null);
        }
    }

    /** Handles one whole frame from the app; frames with a bad head or check byte are ignored. */
    private void answer(byte[] frame) {
        if (frame[0] != 0x55 || frame[frame.length - 1] != check(frame, frame.length - 1)) {
            return;
        }
        byte command = frame[2];
        byte[] data = Arrays.copyOfRange(frame, 3, frame.length - 1);
        if (command == 0x11 && data.length == 8) {
            if (lock.password == null && System.getProperty("park.lock.password") == null) {
                lock.password = data;
            }
            byte[] expected = lock.password != null ? lock.password
                    : System.getProperty("park.lock.password").getBytes();
            verified = Arrays.equals(expected, data);
            notifyFrame(verified ? command : (byte) 0xEE, verified ? new byte[]{lock.state, BATTERY} : null);
        } else if ((command == 0x01 || command == 0x02) && verified) {
            notifyFrame(command, null);
            lock.state = command == 0x01 ? (byte) 1 : (byte) 0;
            notifyFrame(command, new byte[]{lock.state, BATTERY});
        } else {
            notifyFrame((byte) 0xEE, null);
        }
    }

    /** Sends a reply frame on the notify characteristic, in pieces of at most 20 bytes. */
    private void notifyFrame(byte command, byte[] data) {
        if (notifyHandler == null) {
            return;
        }
        int n = data == null ? 0 : data.length;
        byte[] frame = new byte[n + 4];
        frame[0] = 0x5A;
        frame[1] = (byte) n;
        frame[2] = command;
        if (n > 0) {
            System.arraycopy(data, 0, frame, 3, n);
        }
        frame[n + 3] = check(frame, n + 3);
        for (int offset = 0; offset < frame.length; offset += 20) {
            send(notifyHandler, MSG_VALUE, notifyRequestId, notifyCharacteristic,
                    Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + 20)));
        }
    }

    private static byte check(byte[] bytes, int length) {
        byte check = 0;
        for (int i = 0; i < length; i++) {
            check ^= bytes[i];
        }
        return check;
    }

    private static void send(Handler target, int what, int requestId, UUID characteristic, byte[] value) {
        Message message = Message.obtain(target, what);
        Bundle data = new Bundle();
        data.putInt("CLIENTREQUESTID", requestId);
        data.putParcelable("CHARUUID", new ParcelUuid(characteristic));
        if (value != null) {
            data.putByteArray("CVALUE", value);
        }
        message.setData(data);
        target.sendMessage(message);
    }
}
