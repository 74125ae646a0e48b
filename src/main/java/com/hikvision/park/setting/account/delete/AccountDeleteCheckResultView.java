package com.hikvision.park.setting.account.delete;

import com.cloud.api.bean.AccountDeleteCheckInfo;

import java.util.List;

/**
 * The check result screen: how each check turned out, and the deletion itself.
 */
public interface AccountDeleteCheckResultView {

    void showCheckResults(List<AccountDeleteCheckInfo> checkList);

    void setDeleteEnabled(boolean enable);

    void onDeleteSuccess();
}
