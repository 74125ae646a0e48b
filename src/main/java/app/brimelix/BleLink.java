/*
 * Manages one Bluetooth LE link to a lock through a bound BtSmartService, and only one operation
 * runs at a time. connect binds the service, and the service then connects to the device chosen by
 * setDeviceAddress. Notifications are enabled next, and when deviceType is 1 a status
 * characteristic is also read before the link counts as ready. writeData splits a request into
 * 20-byte writes, and onDataReceived rebuilds notification chunks into Frames. Each operation
 * holds pendingCallback and a shared timeout until finishOperation clears them, and the failure
 * and disconnect callbacks post their work to handler before touching this state.
 */
package app.brimelix;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import app.brimelix.protocol.Frame;

import com.pshare.locksdk.csr.BtSmartService;

import java.util.UUID;

public class BleLink {
    /**
     * Receives addresses from scanCallback; while it is null, found devices are ignored.
     */
    ScanListener scanListener;

    private Context context;

    /**
     * Set by setDeviceAddress; connect reports NoSignal while it is still null.
     */
    private BluetoothDevice device = null;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set in onServiceConnected and cleared by disconnect, which also unbinds the service.
     */
    private BtSmartService service = null;

    /**
     * connect sets 2, a finished setup or status read sets 3, and disconnect sets 1; writeData
     * sends only at 3.
     */
    private int state = 1; // 1:未连接，2:正在连接，3:已经连接
    /**
     * Carried in the 0x22 and 0x33 control frames, so one request's header and trailer share it;
     * it advances once per primary-type write.
     */
    private int frameIndex = 1;
    /**
     * 1 selects the primary UUID set and the control frames, 2 the secondary set; setDeviceAddress
     * picks it from the address prefix.
     */
    private int deviceType = 1;

    /**
     * Bound to the looper of the thread that builds this object, so posted tasks and the timeout
     * run there.
     */
    private Handler handler = new Handler();
    /**
     * One limit for both connecting and each operation; timeoutTask picks the result code from
     * isReady.
     */
    protected long timeoutMs = 12000;

    /**
     * The context must stay valid, because it is used later to bind and unbind the service.
     */
    public BleLink(Context context) {
        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        enableBluetooth();
    }

    @SuppressWarnings("deprecation")
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int arg1, byte[] arg2) {
            if (scanListener != null) {
                // Only addresses starting with "64" reach the listener, with colons removed:
                // 64:72:D8:01:02:03 becomes 6472D8010203, the form setDeviceAddress takes.
                if (device.getAddress().startsWith("64")) {
                    scanListener.onDeviceFound(device.getAddress().replace(":", ""));
                }
            }
        }
    };

    public interface ScanListener {
        void onDeviceFound(String mac);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Connecting to the device starts only once the bound service exists; serviceCallback
            // drives the rest of the setup.
            service = ((BtSmartService.LocalBinder) binder).getService();
            if (null != service) {
                service.connect(device, serviceCallback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Losing the service ends the link and fails any pending operation with Disconnected.
            disconnect();
        }
    };

    /**
     * Primary set: notifications arrive on NOTIFY, request chunks go to WRITE, control frames go
     * to CONFIG, and a status value is read from READ.
     */
    private static final UUID PRIMARY_SERVICE_UUID = UUID
            .fromString("A08F7710-C37C-11E3-99CC-0228AC012A70");
    private static final UUID PRIMARY_NOTIFY_UUID = UUID
            .fromString("B34AE89E-C37C-11E3-940E-0228AC012A70");
    private static final UUID PRIMARY_WRITE_UUID = UUID
            .fromString("BB8A27E0-C37C-11E3-B953-0228AC012A70");
    private static final UUID PRIMARY_READ_UUID = UUID
            .fromString("BB8A27E2-C37C-11E3-B954-0228AC012A70");
    private static final UUID PRIMARY_CONFIG_UUID = UUID
            .fromString("BB8A27E3-C37C-11E3-B954-0228AC012A70");

    /**
     * The secondary set has no read or config characteristic, so its setup and writes skip the
     * status read and the control frames.
     */
    private static final UUID SECONDARY_SERVICE_UUID = UUID
            .fromString("00005500-D102-11E1-9B23-00025B00A5A6"); // 0x5500
    private static final UUID SECONDARY_NOTIFY_UUID = UUID
            .fromString("00005502-D102-11E1-9B23-00025B00A5A6"); // 0x5502
    private static final UUID SECONDARY_WRITE_UUID = UUID
            .fromString("00005501-D102-11E1-9B23-00025B00A5A6"); // 0x5501

    private BtSmartService.ConnectionCallback serviceCallback = new BtSmartService.ConnectionCallback() {

        @Override
        public void onDisconnected() {
            Log.e("LockSdk", "蓝牙断开连接");
            // A drop while still connecting is left to timeoutTask; only an established link is
            // torn down here.
            if (state == 3) { // 已连接状态下蓝牙断开
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                    }
                });
            }
        }

        @Override
        public void onConnectFailed() {
            Log.e("LockSdk", "连接失败");
            // finishOperation reports BLE_ERROR first, so the disconnect that follows finds no
            // callback and reports nothing more.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleLink.this.finishOperation(false, ResultCode.BLE_ERROR, null);
                    disconnect();
                }
            });
        }

        @Override
        public void onConnected() {
            // Subscribes to the notify characteristic for this device type with request id 4;
            // ResponseHandler continues the setup from its result.
            if (service != null) {
                if (deviceType == 1) {
                    service.requestNotification(4, PRIMARY_SERVICE_UUID,
                            PRIMARY_NOTIFY_UUID, responseHandler);
                } else {
                    service.requestNotification(4, SECONDARY_SERVICE_UUID,
                            SECONDARY_NOTIFY_UUID, responseHandler);
                }
            }
        }
    };

    private void onDataReceived(byte[] data) {
        // Chunks that arrive with no operation pending are dropped.
        if (pendingCallback == null) {
            return;
        }
        Log.i("BLELink", "接受到信息..........");
        if (recvBuffer == null) {
            // Byte 1 plus 4 gives the expected frame size: data[1] = 30 means 34 bytes, so a
            // 20-byte first chunk is buffered and the next one supplies the last 14. A chunk of 0
            // or 1 bytes gets size 0 and is parsed at once.
            int length = data.length > 1 ? (data[1] & 0xFF) + 4 : 0;
            if (length > data.length) {
                recvBuffer = new byte[length];
                System.arraycopy(data, 0, recvBuffer, 0, data.length);
                recvLength = data.length;
                return;
            }
        } else {
            // Bytes past the expected size are discarded; the frame is complete only when the
            // buffer is full.
            int copyLength = Math.min(data.length, recvBuffer.length - recvLength);
            System.arraycopy(data, 0, recvBuffer, recvLength, copyLength);
            recvLength += copyLength;
            if (recvLength < recvBuffer.length) {
                return;
            }
            data = recvBuffer;
            recvBuffer = null;
        }
        // A first chunk that already holds the whole frame skips buffering and is parsed directly.
        final Frame frame = Frame.parse(data);
        // Delivered 50 ms later on handler's thread, so pendingCallback is checked again in case
        // the operation ended meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingCallback == null) {
                    return;
                }
                if (frame != null) {
                    // Each parsed frame counts toward the expected replies. The last one ends the
                    // operation, and earlier ones go to the same callback while pendingRequests is
                    // still above zero.
                    pendingRequests--;
                    if (pendingRequests == 0) {
                        BleLink.this.finishOperation(true, ResultCode.None, frame);
                    } else {
                        pendingCallback.onResult(true, ResultCode.None, frame);
                    }
                } else {
                    // A null parse result ends the operation with DataFormatError, whatever
                    // replies remain.
                    BleLink.this.finishOperation(false, ResultCode.DataFormatError, null);
                }
            }
        }, 50);
    }

    @SuppressLint("HandlerLeak")
    private ResponseHandler responseHandler = new ResponseHandler();

    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // 特征值数据
                    Bundle data = msg.getData();
                    byte[] bvalue = data.getByteArray("CVALUE");
                    // Notify characteristics of either type feed reassembly, and a 5-byte read of
                    // PRIMARY_READ_UUID completes the primary setup.
                    UUID notify = ((ParcelUuid) data.getParcelable("CHARUUID")).getUuid();
                    if (notify.compareTo(PRIMARY_NOTIFY_UUID) == 0 || notify.compareTo(SECONDARY_NOTIFY_UUID) == 0) {
                        onDataReceived(bvalue);
                    }
                    if (notify.compareTo(PRIMARY_READ_UUID) == 0) {
                        if (5 == bvalue.length) {
                            // Two little-endian 16-bit values: bytes 0 and 1 form battery, and
                            // bytes 3 and 4 form circle; 0x10 and 0x0E give 0x0E10 = 3600.
                            int battery = ((bvalue[1] & 0xff) << 8)
                                    | (bvalue[0] & 0xff);
                            int circle = ((bvalue[4] & 0xff) << 8)
                                    | (bvalue[3] & 0xff);
                            onStatusReport(battery, circle, bvalue[2]);
                        }
                    }
                    break;
                case 5:
                    if (service == null) {
                        return;
                    }
                    // Request id 4 issues the notification request again; any other id reads the
                    // status characteristic.
                    if (msg.getData().getInt("CLIENTREQUESTID") == 4) {
                        if (deviceType == 1) { // Primary
                            service.requestNotification(4, PRIMARY_SERVICE_UUID,
                                    PRIMARY_NOTIFY_UUID, this);
                        } else { // secondary
                            service.requestNotification(4, SECONDARY_SERVICE_UUID,
                                    SECONDARY_NOTIFY_UUID, this);
                        }
                    } else { // read information
                        service.readCharacteristic(6, PRIMARY_SERVICE_UUID,
                                PRIMARY_READ_UUID, this);
                    }
                    break;
                case 9:
                    if (service == null) {
                        return;
                    }
                    // Type 1 with request id 4 goes on to read the status characteristic; every
                    // other case completes the connection if it is still connecting.
                    if (msg.getData().getInt("CLIENTREQUESTID") != 4 || deviceType != 1) {
                        if (BleLink.this.state == 2) {
                            Log.e("LockSdk", "蓝牙服务连接上");
                            BleLink.this.state = 3;
                            // Success reaches the connect operation's callback 500 ms after state
                            // becomes 3.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BleLink.this.finishOperation(true, ResultCode.None, null);
                                }
                            }, 500);
                        }
                        return;
                    }
                    // read information
                    service.readCharacteristic(6, PRIMARY_SERVICE_UUID,
                            PRIMARY_READ_UUID, this);
                    break;
            }
        }
    }

    private int recvLength;
    private byte[] recvBuffer;

    /**
     * Finishes a primary-type connection the way ResponseHandler does for other cases: only a link
     * that is still connecting becomes ready.
     */
    private void onStatusReport(int battery, int founds, byte state) {
        if (BleLink.this.state == 2) {
            Log.e("LockSdk", "蓝牙服务连接上");
            BleLink.this.state = 3;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleLink.this.finishOperation(true, ResultCode.None, null);
                }
            }, 500);
        }
    }

    /**
     * Replies the current operation still expects; writeData sets it, each parsed frame decrements
     * it, and finishOperation zeroes it.
     */
    private int pendingRequests;
    /**
     * Non-null while any operation, including connect, is in progress; beginOperation refuses a
     * second one.
     */
    private OperationCallback pendingCallback;

    Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            // A timeout on a ready link only ends the operation. While connecting, Connect_TimeOut
            // is reported first and the link is then torn down, so the caller does not see
            // Disconnected.
            if (isReady()) {
                finishOperation(false, ResultCode.Operate_TimeOut, null);
            } else {
                finishOperation(false, ResultCode.Connect_TimeOut, null);
                disconnect();
            }
        }
    };

    /**
     * A rejection goes to the new callback as Operating and keeps the pending one; an accepted
     * operation restarts the timeout.
     */
    private boolean beginOperation(OperationCallback cellback) {
        if (null != pendingCallback) {
            cellback.onResult(false, ResultCode.Operating, null);
            return false;
        }
        pendingCallback = cellback;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMs);
        return true;
    }

    private void sendFrame(int frameIndex, int length, byte command) {
        // Five bytes: frame index, command, then length, with each number low byte first.
        // frameIndex 258 and length 45 give 02 01 cmd 2D 00, and only the low 16 bits of each are
        // sent.
        byte[] data = new byte[5];
        data[0] = (byte) (frameIndex & 0xFF);
        data[1] = (byte) ((frameIndex >> 8) & 0xFF);
        data[2] = command;
        data[3] = (byte) (length & 0xFF);
        data[4] = (byte) ((length >> 8) & 0xFF);
        if (service != null) {
            service.writeCharacteristic(7, PRIMARY_SERVICE_UUID,
                    PRIMARY_CONFIG_UUID, data, responseHandler);
        }
    }

    public void disconnect() {
        // State is reset before the pending operation fails, so its callback already sees
        // isReady() as false.
        state = 1;
        if (null != service) {
            service.disconnect();
            // With no service held, a call only resets state and fails any pending operation.
            context.unbindService(serviceConnection);
            service = null;
        }
        finishOperation(false, ResultCode.Disconnected, null);
    }

    public void connect(final ResultCallback callback) {
        // Any earlier link is closed first, and its pending operation reports Disconnected.
        disconnect();
        if (null == device) {
            callback.onResult(false, ResultCode.NoSignal, null);
            return;
        }
        Log.i("LockSdk", "开始连接...");
        // The wrapper drops the frame and passes on only success or the failure code.
        boolean success = beginOperation(new OperationCallback() {

            @Override
            public void onResult(boolean success, ResultCode resultCode,
                                 Frame data) {
                if (success) {
                    callback.onResult(true, ResultCode.None, null);
                } else {
                    callback.onResult(false, resultCode, null);
                }
            }
        });
        if (success) {
            Intent gattServiceIntent = new Intent(context, BtSmartService.class);
            context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Binding is asynchronous. onServiceConnected continues the connection, and
            // timeoutTask reports Connect_TimeOut if state 3 is not reached within timeoutMs.
            state = 2;
        }
    }

    public void finishOperation(boolean success, ResultCode resultCode, Frame frame) {
        // Everything is cleared before the callback runs, so the callback may start another
        // operation at once, as LockController does when password verification follows a finished
        // connect.
        OperationCallback tmp = pendingCallback;
        pendingRequests = 0;
        pendingCallback = null;
        recvBuffer = null;
        recvLength = 0;
        handler.removeCallbacks(timeoutTask);
        if (tmp != null) {
            tmp.onResult(success, resultCode, frame);
        }
    }

    protected void writeData(byte[] data, OperationCallback cb, int requestCount) {
        // Needs a ready link; requestCount is the number of reply frames that must arrive before
        // the operation ends.
        if (state == 3) {
            if (!beginOperation(cb)) {
                return;
            }
            pendingRequests = requestCount;
            int totalLen = data.length;
            if (deviceType == 1) {
                sendFrame(frameIndex, totalLen, (byte) 0x22); // 通知蓝牙锁，会传过来多长得数据
            }
            int offset = 0;
            while (totalLen > offset) {
                // Chunks of at most 20 bytes, so 45 bytes go out as 20, 20 and 5.
                int subLen = Math.min(totalLen - offset, 20);
                byte[] subData = new byte[subLen];
                System.arraycopy(data, offset, subData, 0, subLen);
                if (deviceType == 1) {
                    service.writeCharacteristic(5, PRIMARY_SERVICE_UUID,
                            PRIMARY_WRITE_UUID, subData, responseHandler);
                } else {
                    service.writeCharacteristic(5, SECONDARY_SERVICE_UUID,
                            SECONDARY_WRITE_UUID, subData, responseHandler);
                }
                offset += subLen;
            }
            if (deviceType == 1) {
                // The closing frame repeats the header's index and length, and the index advances
                // only after it.
                sendFrame(frameIndex, totalLen, (byte) 0x33);
                frameIndex++;
            }
        } else {
            if (cb != null) {
                cb.onResult(false, ResultCode.Disconnected, null);
            }
        }
    }

    public boolean setDeviceAddress(String target) {
        // Expects 12 characters without colons: "6472D8A1B2C3" becomes "64:72:D8:A1:B2:C3" with
        // deviceType 1, and any other 12-character value selects type 2. Other lengths return
        // false and change nothing.
        if (target != null && target.length() == 12) {
            if (target.startsWith("6472D8")) {
                deviceType = 1;
            } else {
                deviceType = 2;
            }
            String mac = target.substring(0, 2);
            for (int i = 1; i < 6; i++) {
                mac += ":" + target.subSequence(i * 2, (i + 1) * 2);
            }
            // getRemoteDevice throws IllegalArgumentException for an address it rejects, such as
            // one with non-hex characters.
            device = bluetoothAdapter.getRemoteDevice(mac);
            return true;
        } else {
            return false;
        }
    }

    public boolean isReady() {
        return state == 3;
    }

    public boolean hasPendingRequests() {
        // True between the replies of a multi-reply operation; finishOperation zeroes the count
        // before calling back.
        return pendingRequests > 0;
    }

    public interface OperationCallback {
        void onResult(boolean success, ResultCode resultCode, Frame response);
    }

    public void enableBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            // enable() returns without waiting, so the adapter may still be off when connect runs.
            bluetoothAdapter.enable();
        }
    }
}
