package com.hikvision.park.common.base;

/**
 * 标识接口
 */
public interface Marker2 {
}
