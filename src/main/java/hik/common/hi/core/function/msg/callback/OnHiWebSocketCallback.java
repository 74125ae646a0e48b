/*
 * Receives push messages as string-to-string maps and reports failed connections.
 */
package hik.common.hi.core.function.msg.callback;

import java.util.Map;

public interface OnHiWebSocketCallback {
    void receivedMessage(Map<String,String> msg);

    void connectFailed();
}
