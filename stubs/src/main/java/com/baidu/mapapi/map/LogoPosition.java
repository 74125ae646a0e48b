/*
 * Stand-in for the Baidu Map SDK's LogoPosition (the constant keeps the SDK's spelling).
 */
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftTop
}
