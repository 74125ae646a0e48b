package com.hikvision.park.common.base;

/**
 * 处理后退键点击接口
 */
public interface BackPressHandler {
    // 返回 true（已处理后退操作） /false(未处理后退操作，交由父容器处理后退操作)
    boolean onBackPressed();
}
