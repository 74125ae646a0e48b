package com.hikvision.park.user.message;

/**
 * 消息列表页面
 *
 */
interface MessageListContract {
}
