package hik.common.hi.core.function.msg.callback;

import hik.common.hi.core.function.msg.entity.HiPushType;

/**
 * Told when push opens on a channel and when it closes.
 */
public interface OnHiMessagePushManagerCallback {

    void messagePushOpen(HiPushType pushType);

    void messagePushClose();
}
