/*
 * Keeps one platform session's addresses, route id, user code and CTGT. copy overwrites all five
 * fields from another account, and clear resets them by copying a fresh instance.
 */
package hik.common.hi.core.server.client.main.entity;

import android.text.TextUtils;

/**
 * A login on the platform: server addresses, user and the CAS ticket-granting ticket (CTGT). Logged
 * in while a CTGT is held.
 */
public class HiAccount {

    private String mCoreAddress;
    private String mCasAddress;
    private String mMultiRouteId;
    private String mUserIndexCode;
    private String mCTGT;

    public boolean isLogin() {
        // A null or empty CTGT counts as logged out, so clear() logs the account out.
        return !TextUtils.isEmpty(mCTGT);
    }

    /**
     * Overwrites every field, nulls included, so callers keep the same object while its contents
     * change; a null account throws.
     */
    public void copy(HiAccount account) {
        mCoreAddress = account.mCoreAddress;
        mCasAddress = account.mCasAddress;
        mMultiRouteId = account.mMultiRouteId;
        mUserIndexCode = account.mUserIndexCode;
        mCTGT = account.mCTGT;
    }

    public void clear() {
        // A new HiAccount holds only nulls, so every field becomes null.
        copy(new HiAccount());
    }

    public String getCoreAddress() {
        return mCoreAddress;
    }

    public void setCoreAddress(String coreAddress) {
        mCoreAddress = coreAddress;
    }

    public String getCasAddress() {
        return mCasAddress;
    }

    public void setCasAddress(String casAddress) {
        mCasAddress = casAddress;
    }

    public String getMultiRouteId() {
        return mMultiRouteId;
    }

    public void setMultiRouteId(String multiRouteId) {
        mMultiRouteId = multiRouteId;
    }

    public String getUserIndexCode() {
        return mUserIndexCode;
    }

    public void setUserIndexCode(String userIndexCode) {
        mUserIndexCode = userIndexCode;
    }

    public String getCTGT() {
        return mCTGT;
    }

    public void setCTGT(String CTGT) {
        mCTGT = CTGT;
    }
}
