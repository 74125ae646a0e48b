/*
 * Empty marker interface with no members; ShareCodePresenter implements it.
 */
package com.hikvision.park.adminlock.share.sharecode;

public interface ShareCodeMarker {
}
