/*
 * Drives both account deletion screens with one presenter. It casts getView to whichever view
 * interface the calling screen implements, so each method must be called only from its matching
 * screen. loadCheckList serves the check list from JSON stored through SPUtils when present, and
 * otherwise fetches and stores it. loadCheckResult fetches live check results and enables deletion
 * only when all of them pass. deleteAccount reports success to the result view.
 */
package com.hikvision.park.setting.account.delete;

import android.text.TextUtils;

import com.cloud.api.ApiServiceFactory;
import com.cloud.api.bean.AccountDeleteCheckInfo;
import com.cloud.api.bean.AccountDeleteCheckList;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both account deletion screens: the check list (AccountDeleteCheckListView) and the check
 * result with the deletion (AccountDeleteCheckResultView).
 */
public class AccountDeleteCheckPresenter extends BasePresenter<MvpView> {

    /**
     * The check list stays cached under this key until the check list fragment is destroyed.
     */
    private static final String CHECK_LIST_KEY = "ACCOUNT_DELETE_LIST_ITEM";

    /**
     * One list instance is refilled in place, so a view holding it sees the new contents after
     * each load.
     */
    private final List<AccountDeleteCheckInfo> checkList = new ArrayList<>();

    private void showCheckItems(AccountDeleteCheckList result) {
        checkList.clear();
        if (result.getList() != null) {
            checkList.addAll(result.getList());
        }
        ((AccountDeleteCheckListView) getView()).showCheckItems(checkList);
    }

    public void loadCheckList() {
        // The empty default means nothing is stored yet, which leads to the network request below.
        String cached = (String) SPUtils.get(getContext(), CHECK_LIST_KEY, "");
        if (!TextUtils.isEmpty(cached)) {
            showCheckItems(ApiServiceFactory.createGson().fromJson(cached, AccountDeleteCheckList.class));
            return;
        }
        request(apiService.getAccountDeleteCheckList(), result -> {
            // Stored before showing, so later loads are served from the stored copy without a
            // request.
            SPUtils.put(getContext(), CHECK_LIST_KEY, ApiServiceFactory.createGson().toJson(result));
            showCheckItems(result);
        });
    }

    /**
     * Deletion is allowed only when every check passed.
     */
    public void loadCheckResult() {
        request(apiService.getAccountDeleteStatus(), result -> {
            List<AccountDeleteCheckInfo> results = result.getList() != null
                    ? result.getList() : new ArrayList<>();
            boolean allPassed = true;
            for (AccountDeleteCheckInfo info : results) {
                // An empty or null result list leaves allPassed true, which enables deletion even
                // with no checks.
                allPassed &= info.isCheckPass();
            }
            AccountDeleteCheckResultView view = (AccountDeleteCheckResultView) getView();
            view.showCheckResults(results);
            view.setDeleteEnabled(allPassed);
        });
    }

    public void deleteAccount() {
        request(apiService.deleteAccount(),
                bean -> ((AccountDeleteCheckResultView) getView()).onDeleteSuccess());
    }
}
