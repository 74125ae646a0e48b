/*
 * Edits the signed-in user's profile and avatar. loadUserInfo copies the session's user info into
 * a working copy. The setters change that copy and send it to the server only when a value
 * actually differs. The stored session copy is replaced only from the success callback of
 * syncUserInfo, so a failed update leaves stored data as it was. Avatar uploads are signed
 * multipart requests; when one fails with error code 10008 or 10009, the presenter logs in again
 * with the stored credentials and then repeats the upload. loadUserInfo must run before any
 * setter, because each setter reads the working copy.
 */
package com.hikvision.park.user;

import android.net.Uri;
import android.text.TextUtils;

import com.cloud.api.bean.UserInfo;
import com.cloud.api.UserSession;
import com.cloud.api.exception.ApiException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.park.common.base.BasePresenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter extends BasePresenter<UserInfoView> implements UserInfoContract {

    /**
     * Working copy of the user info, cloned from the session's object; it is null until
     * loadUserInfo has assigned it.
     */
    private UserInfo userInfo;

    /**
     * 执行重新登陆
     * @param avatarFile
     */
    private void reLoginAndRetry(File avatarFile) {
        // Credentials come from the session's stored user, not the working copy, so unsynced
        // profile edits play no part in the login.
        UserInfo userInfo = sessionHelper.getUserInfo();
        String phone = userInfo.getPhone();
        String password = userInfo.getPassword();
        int passwordType = userInfo.getPasswordType();
        String tempCity = UserSession.getInstance(getContext()).getLocateCity();
        // A missing located city is sent as an empty string rather than null.
        tempCity = tempCity == null ? "" : tempCity;
        requestWithError(apiService.loginByPassword(phone, password, passwordType,
                tempCity, 1, DeviceUtils.getDeviceId(getContext()), DeviceUtils.getPhoneBrand() + " " +
                        DeviceUtils.getPhoneModel()), login -> {
            //登陆成功后，把登陆信息保存到本地
            login.getUserInfo().setPassword(password);
            // The login response's user info gets the local password, password type and
            // hasSetPassword flag before it is saved, so a later re-login can read them from the
            // session again; user type is fixed at 1.
            login.getUserInfo().setUserType(1);
            login.getUserInfo().setHasSetPassword(userInfo.getHasSetPassword());
            login.getUserInfo().setPasswordType(passwordType);
            UserSession.getInstance(getContext()).saveLoginInfo(login);
            // The upload repeats only after the new login is saved, so it reads the new token from
            // the session.
            uploadAvatar(avatarFile);
        }, e -> {
            PLog.e(e);
            if(e instanceof ApiException){
                int errCode = ((ApiException) e).getErrorCode();
                // Failing with 10008 or 10009 during the re-login as well ends the session: stored
                // login data is cleared, the view is told and sent to the login screen. Any other
                // error goes to the common handler.
                if(errCode == 10008 || errCode == 10009){
                    //清除登陆信息
                    sessionHelper.logout();
                    getMvpView().onLoginExpired();
                    getMvpView().navigateToLogin();
                }else{
                    handleError(e);
                }
            }else {
                handleError(e);
            }
        });
    }

    /**
     * 同步用户信息
     */
    private void syncUserInfo() {
        // All four profile fields are sent on every change, not just the edited one; an empty or
        // null birthday is sent as an empty string.
        request(apiService.updateProfile(userInfo.getNickName(),
                userInfo.getUserName(), TextUtils.isEmpty(userInfo.getBirthday()) ? "" :
                        userInfo.getBirthday(), userInfo.getGender()), data -> {
            // The working copy replaces the stored user info only after the server accepts it.
            sessionHelper.saveUserInfo(userInfo);
        });
    }

    @Override
    public void setGender(int gender) {
        // An unchanged gender sends no request.
        if (gender != userInfo.getGender()) {
            userInfo.setGender(gender);
            syncUserInfo();
        }
    }

    @Override
    public void uploadAvatar(File avatarFile) {
        // A missing file or an empty session token ends the upload with only a warning log and no
        // loading indicator.
        if (!avatarFile.exists()) {
            PLog.w("avatar not exist!");
            return;
        }

        final String token = UserSession.getInstance(getContext()).getToken();
        if (TextUtils.isEmpty(token)) {
            PLog.w("token is empty");
            return;
        }

        Map<String, String> baseParamMap = new HashMap<>();

        // sr is a random value and ts the current time in milliseconds. With the token they form
        // the map that is signed, and the same three values plus the sign are sent as separate
        // form parts beside the JPEG file.
        final String sr = String.valueOf(com.cloud.api.sign.SignUtils.nextRandom());
        final String ts = String.valueOf(System.currentTimeMillis());
        baseParamMap.put("sr", sr);
        baseParamMap.put("ts", ts);
        baseParamMap.put("token", token);
        String sign = com.cloud.api.sign.SignUtils.sign(getContext(), baseParamMap);
        RequestBody tokenPart = RequestBody.create(MediaType.parse("multipart/form-data"),
                token);
        RequestBody tsPart = RequestBody.create(MediaType.parse("multipart/form-data"),
                ts);
        RequestBody srPart = RequestBody.create(MediaType.parse("multipart/form-data"),
                sr);
        RequestBody signPart = RequestBody.create(MediaType.parse("multipart/form-data"),
                sign);
        RequestBody avatarPart = RequestBody.create(MediaType.parse("image/jpeg"),
                avatarFile);
        MultipartBody.Part avatarBody =
                MultipartBody.Part.createFormData("avatar", avatarFile.getName(), avatarPart);
        getMvpView().showLoading();
        requestWithError(apiService.changeAvatar(tokenPart, tsPart, srPart, signPart, avatarBody),
                data -> {
                    // On success the stored avatar URL is a file: URI of the local file, not an
                    // address returned by the server.
                    sessionHelper.setAvatarUrl(Uri.fromFile(avatarFile).toString());
                }, e -> {
                    // An expired token triggers a login again; that path refreshes the session and
                    // then resends the avatar.
                    if (e instanceof ApiException && (((ApiException) e).getErrorCode() == 10008
                            || ((ApiException) e).getErrorCode() == 10009)) {
                        reLoginAndRetry(avatarFile);
                    } else {
                        handleError(e);
                    }
                    // The error is logged on both branches.
                    PLog.e(e);
                });
    }

    public void setNickName(String nickName) {
        // TextUtils.equals treats two nulls as equal, so setting null over a null nickname sends
        // nothing.
        if (!TextUtils.equals(nickName, userInfo.getNickName())) {
            userInfo.setNickName(nickName);
            syncUserInfo();
        }
    }

    @Override
    public void setBirthday(String birthday) {
        if (!TextUtils.equals(birthday, userInfo.getBirthday())) {
            userInfo.setBirthday(birthday);
            syncUserInfo();
        }
    }

    @Override
    public void loadUserInfo() {
        try {
            // A clone is edited so the setters don't touch the session's object before the server
            // accepts a change.
            userInfo = (UserInfo) sessionHelper.getUserInfo().clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        getView().showUserInfo(userInfo);
    }
}
