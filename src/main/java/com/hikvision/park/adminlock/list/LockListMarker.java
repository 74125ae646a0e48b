/*
 * Empty marker interface implemented by LockListPresenter; it declares no methods.
 */
package com.hikvision.park.adminlock.list;

public interface LockListMarker {
}
