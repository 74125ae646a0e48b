package hik.common.hi.core.function.msg.entity;

/**
 * Push channel: the platform's own WebSocket, or a third-party push platform.
 */
public enum HiPushType {
    WEBSOCKET,
    UMENG,
    FCM
}
