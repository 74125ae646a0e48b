package com.hikvision.park.setting.account.delete;

import com.cloud.api.bean.AccountDeleteCheckInfo;

import java.util.List;

/**
 * The check list screen: what must be settled before an account can be deleted.
 */
public interface AccountDeleteCheckListView {

    /**
     * Always the presenter's same list object, refilled on each load.
     */
    void showCheckItems(List<AccountDeleteCheckInfo> checkList);
}
