/*
 * Stand-in for the Baidu Map SDK's UiSettings: gesture switches of the map.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    boolean enlargeCenterWithDoubleClick;

    public void setEnlargeCenterWithDoubleClickEnable(boolean enable) {
        enlargeCenterWithDoubleClick = enable;
    }
}
