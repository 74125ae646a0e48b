/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.hikvision.park.common.widget.zoom;

public interface ZoomStateListener {
}
