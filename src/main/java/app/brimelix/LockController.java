/*
 * Drives a lock through BleLink. connect only stores the address and password, and each later
 * request first makes sure the link is up and verified. A link that is not ready is connected and
 * the password checked, which yields the LockStatus that lock and unlock later update. Requests
 * are Frames with head 0x55, and a reply counts as accepted only when its head is 0x5a and its
 * command matches.
 */
package app.brimelix;

import android.content.Context;

import app.brimelix.protocol.Frame;

public class LockController {

    private BleLink bleLink;
    /**
     * connect must set it first, because verifyPassword calls length() on it.
     */
    private String password;

    public LockController(Context context) {
        this.bleLink = new BleLink(context);
    }

    private void sendRequest(final Frame request, final BleLink.OperationCallback callback, final int requestCount) {
        // ensureConnected verifies a new link first, so writeData runs only on a ready link whose
        // password was accepted.
        ensureConnected(new ResultCallback() {
            @Override
            public void onResult(boolean success, ResultCode resultCode, Object data) {
                if (success) {
                    bleLink.writeData(request.toBytes(), callback, requestCount);
                } else {
                    callback.onResult(false, resultCode, null);
                }
            }
        });
    }

    private LockStatus lockStatus;

    private void verifyPassword(String password, final ResultCallback callback) {
        // The check counts characters, while the bytes sent come from getBytes with the platform
        // default charset.
        if (password.length() != 8) {
            callback.onResult(false, ResultCode.ParamError, null);
            return;
        }
        byte[] data = password.getBytes();
        Frame frame = new Frame((byte) 0x55, (byte) 0x11, data);
        sendRequest(frame, new BleLink.OperationCallback() {
            @Override
            public void onResult(boolean success, ResultCode resultCode, Frame response) {
                if (callback != null) {
                    if (success) {
                        if (response.getHead() == (byte) 0x5a && response.getCommand() == (byte) 0x11) {
                            byte[] dd = response.getData();
                            // Byte 0 becomes the stored state, so the reply must carry at least
                            // two data bytes.
                            lockStatus = new LockStatus(dd[0], dd[1]);
                            callback.onResult(true, ResultCode.None, lockStatus);
                            // 校验通过后保持连接
                            return;
                        } else {
                            callback.onResult(false, ResultCode.Identify_Check_Failed, null);
                        }
                    } else {
                        callback.onResult(false, resultCode, null);
                    }
                    // A failed or mismatched verification drops the link, so the next request
                    // reconnects and verifies again.
                    disconnect();
                }
            }
        }, 1);
    }

    public void disconnect() {
        bleLink.disconnect();
    }

    // 保证连接地锁并操作
    public void ensureConnected(final ResultCallback callback) {
        if (bleLink.isReady()) {
            // A ready link reports the status from the last verification without checking again.
            callback.onResult(true, ResultCode.None, this.lockStatus);
        } else {
            bleLink.connect(new ResultCallback() {
                @Override
                public void onResult(boolean success, ResultCode resultCode, Object data) {
                    if (success) {
                        verifyPassword(password, callback);
                    } else {
                        disconnect();
                        callback.onResult(false, resultCode, null);
                    }
                }
            });
        }
    }

    // 预先连接地所
    public boolean connect(String mac, String password) {
        // The link itself is opened lazily by the next request.
        disconnect();
        boolean success = bleLink.setDeviceAddress(mac);
        if (success) {
            this.password = password;
        }
        return success;
    }

    public void lock(final ResultCallback callback) {
        Frame frame = new Frame((byte) 0x55, (byte) 0x02, null);
        sendRequest(frame, new BleLink.OperationCallback() {
            @Override
            public void onResult(boolean success, ResultCode resultCode, Frame response) {
                if (callback != null) {
                    if (success) {
                        // Two replies are expected, and BleLink calls back on each;
                        // hasPendingRequests is true for the first.
                        if (response.getHead() == (byte) 0x5a && response.getCommand() == (byte) 0x2) {
                            // 只在最后一个应答时回调
                            if (!bleLink.hasPendingRequests()) {
                                lockStatus.state = LockCommand.Lock.getCode();
                                callback.onResult(true, ResultCode.None, lockStatus);
                            }
                        } else {
                            // A wrong first reply ends the operation early. finishOperation then
                            // calls this callback again with no replies pending, which reports
                            // LockFailed below.
                            if (bleLink.hasPendingRequests()) {
                                bleLink.finishOperation(true, ResultCode.LockFailed, response);
                            } else {
                                lockStatus.state = LockCommand.LockFailed.getCode();
                                callback.onResult(false, ResultCode.LockFailed, lockStatus);
                            }
                        }
                    } else {
                        // Timeouts and link errors still pass the last known lockStatus.
                        callback.onResult(false, resultCode, lockStatus);
                    }
                }
            }
        }, 2);
    }

    /**
     * Mirrors lock, using command 0x01 and the Unlock and UnlockFailed codes.
     */
    public void unlock(final ResultCallback callback) {
        Frame frame = new Frame((byte) 0x55, (byte) 0x01, null);
        sendRequest(frame, new BleLink.OperationCallback() {

            @Override
            public void onResult(boolean success, ResultCode resultCode, Frame response) {
                if (callback != null) {
                    if (success) {
                        if (response.getHead() == (byte) 0x5a && response.getCommand() == (byte) 0x1) {
                            // 只在最后一个应答时回调
                            if (!bleLink.hasPendingRequests()) {
                                lockStatus.state = LockCommand.Unlock.getCode();
                                callback.onResult(true, ResultCode.None, lockStatus);
                            }
                        } else {
                            if (bleLink.hasPendingRequests()) {
                                bleLink.finishOperation(true, ResultCode.UnlockFailed, response);
                            } else {
                                lockStatus.state = LockCommand.UnlockFailed.getCode();
                                callback.onResult(false, ResultCode.UnlockFailed, lockStatus);
                            }
                        }
                    } else {
                        callback.onResult(false, resultCode, lockStatus);
                    }
                }
            }
        }, 2);
    }

    /**
     * Holds the state byte from verification, which lock and unlock overwrite.
     */
    public static class LockStatus {

        public byte state;

        public LockStatus(byte state, byte battery) {
            // 当前锁的状态（升起0，降下1）
            this.state = state;
        }
    }
}
