/*
 * Mutable holder of push connection settings (URL, secret, app credentials, device token, timeout
 * and push type), each with a plain getter and setter that does no validation.
 */
package hik.common.hi.core.function.msg.entity;

public class HiPushAttribute {
    /**
     * Every string setting starts as null, so its getter returns null until it is set.
     */
    private String mPushUrl = null;

    private String mSecretKey = null;

    private String mAppId = null;

    private String mAppKey = null;

    private String mDeviceToken = null;

    /**
     * Defaults to 240 when setTimeOut is never called; the setter accepts any int, including zero
     * or negatives.
     */
    private int mTimeOut = 240;

    /**
     * Defaults to WEBSOCKET; setPushType stores null as given, so readers must cope with it.
     */
    private HiPushType mPushType = HiPushType.WEBSOCKET;

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public HiPushType getPushType() {
        return mPushType;
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public String getSecretKey() {
        return mSecretKey;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public void setDeviceToken(String mDeviceToken) {
        this.mDeviceToken = mDeviceToken;
    }

    public void setPushType(HiPushType mPushType) {
        this.mPushType = mPushType;
    }

    public void setPushUrl(String mPushUrl) {
        this.mPushUrl = mPushUrl;
    }

    public void setSecretKey(String mSecretKey) {
        this.mSecretKey = mSecretKey;
    }

    public void setTimeOut(int mTimeOut) {
        this.mTimeOut = mTimeOut;
    }
}
