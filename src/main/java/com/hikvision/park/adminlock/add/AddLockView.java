/*
 * Callback the add-lock presenter uses to pass a found lock to the screen.
 */
package com.hikvision.park.adminlock.add;

import com.cloud.api.bean.HikLock;

public interface AddLockView {


    void showLock(HikLock hikLock);

}
