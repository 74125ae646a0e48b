/*
 * Callback through which the presenter hands a loaded lock list to the screen.
 */
package com.hikvision.park.controllock;

import com.cloud.api.bean.HikLock;

import java.util.List;

public interface LockListView{

    void showLockList(List<HikLock> locks);

}
