/*
 * Empty marker interface with no members; ShareInfoPresenter implements it.
 */
package com.hikvision.park.adminlock.share.shareinfo;

public interface ShareInfoMarker {
}
