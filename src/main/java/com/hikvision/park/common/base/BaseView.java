package com.hikvision.park.common.base;

/**
 * 页面视图标记接口
 */
public interface BaseView {
}
