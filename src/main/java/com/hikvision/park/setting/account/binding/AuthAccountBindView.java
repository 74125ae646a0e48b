/*
 * Callbacks the binding presenter uses to show the account list, refresh it, and report a missing
 * app or a failed authorization.
 */
package com.hikvision.park.setting.account.binding;

import com.cloud.api.bean.AuthAccountInfo;

import java.util.List;

interface AuthAccountBindView {

    void showAuthAccounts(List<AuthAccountInfo> accounts);

    void showAppNotInstalled(int authType);

    void showAuthFailed();

    void refreshAuthAccounts();

}
