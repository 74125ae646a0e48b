package hik.common.hi.core.function.msg.protocol;

import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;

/**
 * Receives push messages over a WebSocket connection to the push server.
 */
public interface IHiMessageWebSocketProtocol {

    boolean connect(String url);

    void close();

    void setHiWebSocketCallback(OnHiWebSocketCallback callback);
}
