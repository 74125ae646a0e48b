/*
 * Empty marker interface implemented by ShareByPhonePresenter; it declares no methods.
 */
package com.hikvision.park.adminlock.share.sharebyphone;

public interface ShareByPhoneMarker {

}
