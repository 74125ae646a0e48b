/*
 * Single shared access point to the signed-in user's profile held in UserSession, plus the
 * clean-up done on logout. Getters fetch the current UserInfo and return null when none is stored;
 * setters fetch it, change one field and write the whole object back through saveUserInfo. Role
 * checks parse the comma-separated role list on every call.
 */
package com.hikvision.park.common.util;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.UserInfo;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.share.ShareHelper;
import com.hikvision.park.common.third.jpush.JPushManager;

/**
 * 个人信息管理<br>
 * <br>
 */
public class UserInfoManager {
    /**
     * Lint is silenced because only the application context is stored, not the caller's Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static UserInfoManager instance;
    private final Context appContext;

    private UserInfoManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * synchronized so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context);
        }
        return instance;
    }

    /** 保存个人信息 */
    public void saveUserInfo(UserInfo user) {
        UserSession.getInstance(appContext).setUserInfo(user);
    }

    public String getAvatarUrl() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getAvatarUrl() : null;
    }

    /**
     * Setters assume a UserInfo is already stored: unlike the getters they do not check it for
     * null.
     */
    public void setAvatarUrl(String avatarUrl) {
        UserInfo userInfo = getUserInfo();
        userInfo.setAvatarUrl(avatarUrl);
        saveUserInfo(userInfo);
    }

    public String getBirthday() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getBirthday() : null;
    }

    public String getNickName() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getNickName() : null;
    }

    public void setNickName(String nickname) {
        UserInfo userInfo = getUserInfo();
        userInfo.setNickName(nickname);
        saveUserInfo(userInfo);
    }

    public PlateInfo getPlateInfo() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getPlateInfo() : null;
    }

    public void setPlateInfo(PlateInfo plate) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPlateInfo(plate);
        saveUserInfo(userInfo);
    }

    public void setPassword(String pwd) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPassword(pwd);
        saveUserInfo(userInfo);
    }

    public String getPhone() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getPhone() : null;
    }

    public void setPhone(String phone) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPhone(phone);
        saveUserInfo(userInfo);
    }

    public Long getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getUserId() : null;
    }

    public UserInfo getUserInfo() {
        return UserSession.getInstance(appContext).getUserInfo();
    }

    /** 是否绑定了车牌 */
    public boolean hasPlate() {
        PlateInfo plate = getPlateInfo();
        // A PlateInfo whose plate number is null or empty counts as no plate.
        return plate != null && !TextUtils.isEmpty(plate.getPlateNo());
    }

    /** 是否已登录 */
    public boolean isLoggedIn() {
        // Login is judged by the session token alone, not by the stored UserInfo.
        return !TextUtils.isEmpty(UserSession.getInstance(appContext).getToken());
    }

    public boolean hasRoleTwo() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleTypes())) {
            // Items must be plain integers, e.g. "1,2" gives true; Integer.valueOf throws
            // NumberFormatException for an item like " 2".
            for (String s : userInfo.getRoleTypes().split(",")) {
                if (Integer.valueOf(s) == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasRoleThree() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleTypes())) {
            // Same parsing as hasRoleTwo, looking for 3.
            String[] split = userInfo.getRoleTypes().split(",");
            for (String s : split) {
                if (Integer.valueOf(s) == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 退出登录 */
    public void logout() {
        // The session user and token are cleared first, then the saved password keys, third-party
        // authorization, push registration and shown notifications.
        UserSession.getInstance(appContext).setUserInfo(null);
        UserSession.getInstance(appContext).setToken(null);
        SPUtils.remove(appContext, "LOGIN_PWD");
        SPUtils.remove(appContext, "PWD_TYPE");
        // AUTH_TYPE is read only when present; its stored integer tells ShareHelper which
        // authorization to remove before the key itself is deleted.
        if (SPUtils.contains(appContext, "AUTH_TYPE")) {
            Integer type = (Integer) SPUtils.get(appContext, "AUTH_TYPE", 0);
            ShareHelper.removeAuthorize(type);
            SPUtils.remove(appContext, "AUTH_TYPE");
        }

        JPushManager.clearAliasAndTags(appContext);
        JPushManager.stopPush(appContext);

        // getSystemService can return null, so cancelAll is guarded.
        NotificationManager manager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
