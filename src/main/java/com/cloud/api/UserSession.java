/*
 * Holds the user's session (user info, tokens, app config, city, notification counter) as a
 * singleton stored by Java serialization in a file under the app cache directory. getInstance
 * loads the saved object or creates a new one and writes it back at once. Every method that
 * changes state rewrites the whole object, so the file follows the latest change. cachePath is
 * static and set only in getInstance, so getInstance must be called before any setter.
 */
package com.cloud.api;

import android.content.Context;

import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * 类 名: UserSession
 * 描 述: 用户会话信息
 */
public class UserSession implements Serializable, Cloneable {
    private static final long  serialVersionUID   = 1L;

    /**
     * Static fields are not serialized, so the path is set again by getInstance in each process.
     */
    private static String      cachePath;
    private UserInfo           userInfo;
    private String             token;
    private String             ezToken;
    private String             debugMspUrl;
    private AppConfigInfo      appConfigInfo;
    private String             locateCity;
    private static UserSession instance           = null;
    private Integer notifyId;

    // 获取单例
    public static UserSession getInstance(Context context) {
        if (instance == null) {
            cachePath = context.getCacheDir().getAbsolutePath() + "/global";
            Object obj = null;
            try {
                obj = ObjectFileStore.readObjectFile(cachePath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (obj == null) {
                    obj = new UserSession();
                }
                // Written even when just read, so a new session creates its file right away.
                ObjectFileStore.writeObjectFile(cachePath, obj);
            }
            // The cast requires the stored object to be a UserSession.
            instance = (UserSession) obj;
        }
        return instance;
    }

    // 私有构造函数
    private UserSession() {
    }

    private void readObject(java.io.ObjectInputStream stream) throws IOException,
            ClassNotFoundException {
        stream.defaultReadObject();

    }

    /**
     * 设置app配置信息
     *
     * @param appConfigInfo
     */
    public void setAppConfigInfo(AppConfigInfo appConfigInfo) {
        this.appConfigInfo = appConfigInfo;
        ObjectFileStore.writeObjectFile(cachePath, this);
    }

    /**
     * 设置登录信息
     *
     * @param loginInfo
     */
    public void saveLoginInfo(LoginInfo loginInfo) {
        this.userInfo = loginInfo.getUserInfo();
        this.token = loginInfo.getToken();
        // ezToken is stored only for user type 2; for other types, any earlier ezToken is kept
        // unchanged.
        if (userInfo.getUserType().intValue() == 2) {
            this.ezToken = loginInfo.getEzToken();
        }
        ObjectFileStore.writeObjectFile(cachePath, this);
    }

    /**
     * 设置用户信息
     *
     * @param userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        ObjectFileStore.writeObjectFile(cachePath, this);
    }

    /**
     * 设置调试用的hostUrl
     *
     * @param hostUrl
     */
    public void setDebugMspUrl(String hostUrl) {
        this.debugMspUrl = hostUrl;
        ObjectFileStore.writeObjectFile(cachePath, this);
    }

    public String getDebugMspUrl() {
        return debugMspUrl;
    }

    public AppConfigInfo getAppConfigInfo() {
        return appConfigInfo;
    }

    public void setLocateCity(String city) {
        this.locateCity = city;
        ObjectFileStore.writeObjectFile(cachePath, this);
    }

    public String getLocateCity() {
        return locateCity;
    }


    public void setToken(String token) {
        this.token = token;
        ObjectFileStore.writeObjectFile(cachePath, this);
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }




    public Integer nextNotifyId() {
        // The first call returns 1000, then 1001, 1002 and so on; the counter is saved each time,
        // so it continues across restarts.
        notifyId = notifyId == null ? 1000 : (notifyId + 1);
        ObjectFileStore.writeObjectFile(cachePath, this);
        return notifyId;
    }
}
