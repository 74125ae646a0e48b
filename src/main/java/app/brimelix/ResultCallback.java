/*
 * Single outcome callback; data is untyped, for example LockStatus.
 */
package app.brimelix;

public interface ResultCallback {
    void onResult(boolean success, ResultCode resultCode, Object data);
}
