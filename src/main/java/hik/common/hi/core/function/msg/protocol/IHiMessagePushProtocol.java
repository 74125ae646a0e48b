package hik.common.hi.core.function.msg.protocol;

import hik.common.hi.core.function.msg.entity.HiPushAttribute;

/**
 * Registers this device's push-platform token with the push server.
 */
public interface IHiMessagePushProtocol {

    boolean registerPush(HiPushAttribute attribute);

    boolean unRegisterPush(HiPushAttribute attribute);
}
