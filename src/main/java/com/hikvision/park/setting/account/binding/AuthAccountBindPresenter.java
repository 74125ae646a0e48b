/*
 * Loads the user's third-party accounts, keeps only the WeChat ones, and changes their bind state
 * on the server for the fragment. Authorization goes through ShareHelper with authListener. A
 * successful WeChat token callback parses the returned data and posts its auth id to the handler,
 * which binds it with force 1. A change the user starts from a bound row uses force 0. Every
 * successful bind-state change reloads the list, drops the local authorization for that type and
 * clears a matching cached AUTH_TYPE.
 */
package com.hikvision.park.setting.account.binding;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.wechat.Wechat;

import com.cloud.api.bean.AuthAccountInfo;
import com.cloud.api.ApiServiceFactory;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.AuthUserInfo;
import com.hikvision.park.common.share.ShareHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class AuthAccountBindPresenter extends BasePresenter<AuthAccountBindView> implements AuthAccountBindContract {

    /**
     * Created on the first load and after that only cleared and refilled, never replaced, because
     * the fragment's adapter and click handler keep a reference to it.
     */
    private List<AuthAccountInfo> authAccountList;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 100) {
                onAuthSuccess(msg.arg1, (String) msg.obj);
            }
        }
    };

    private AuthListener authListener = new AuthListener() {
        @Override
        public void onComplete(final Platform platform, int action, final BaseResponseInfo info) {
            // Each callback first checks that a view is attached and then hides the loading
            // indicator.
            if (getMvpView() == null) {
                return;
            }
            getMvpView().hideLoading();
            // 1 为授权操作
            if (action == 1) {
                // Only token results from WeChat are handled; other platforms or info types leave
                // the list unchanged.
                if (info instanceof AccessTokenInfo) {
                    String origin = ((AccessTokenInfo) info).getOriginData();
                    if (TextUtils.equals(platform.getName(), Wechat.Name)) {
                        AuthUserInfo userInfo = ApiServiceFactory.createGson().fromJson(origin, AuthUserInfo.class);
                        // do bind, auth_type = 1 代表微信
                        Message message = Message.obtain();
                        message.what = 100;
                        message.arg1 = 1;
                        message.obj = userInfo.getAuthId();
                        // Delivered through the handler after 100 ms, so the bind request runs on
                        // the handler's thread and is dropped if dispose runs first.
                        handler.sendMessageDelayed(message, 100);
                    }
                }
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (getMvpView() == null) {
                return;
            }
            getMvpView().hideLoading();
            if (action == 1) {
                // 授权失败
                getView().showAuthFailed();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (getMvpView() == null) {
                return;
            }
            getMvpView().hideLoading();
        }
    };

    private void onAuthSuccess(int type, final String authId) {
        bindAccount(authId, type, 1);
    }

    /**
     * force is 1 after a fresh authorization and 0 when the user acts on a bound row. On success
     * the cached AUTH_TYPE is removed only if it equals type: a cached 1 with type 1 removes it,
     * while a cached 2 keeps it.
     */
    private void bindAccount(String authId, final Integer type, Integer force) {
        request(apiService.changeAuthBindState(authId, type, force), baseBean -> {
            loadAuthAccounts();
            ShareHelper.removeAuthorize(type);
            if (SPUtils.contains(getContext(), "AUTH_TYPE")
                    && ((Integer) SPUtils.get(getContext(), "AUTH_TYPE", 0)) == type.intValue()) {
                // 如果缓存的是正在授权的类型，移除该类型的SP缓存
                SPUtils.remove(getContext(), "AUTH_TYPE");
            }
        });
    }

    /**
     * Appends to authAccountList, which must already exist. Only type 1 is kept, so an empty or
     * non-WeChat response leaves an empty list.
     */
    private void addBindableAccounts(List<AuthAccountInfo> list) {
        for (AuthAccountInfo info : list) {
            // 仅保留微信账号
            if (info.getAuthType() == 1) {
                authAccountList.add(info);
            }
        }
    }

    /**
     * Any type other than 1 counts as not installed, so authorize reports it as missing.
     */
    private boolean isWechatInstalled(int authType) {
        if (authType == 1) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            return wxapi.isWXAppInstalled();
        }
        return false;
    }

    public void authorize(Integer type) {
        if (isWechatInstalled(type)) {
            ShareHelper.authorize(type, authListener);
        } else {
            getView().showAppNotInstalled(type);
        }
    }

    /**
     * Entry point for the confirm dialog; sends the change with force 0.
     */
    public void bindAccountOfType(String authId, Integer authType) {
        bindAccount(authId, authType, 0);
    }

    /**
     * Also removes any pending delayed bind message, so it cannot run after disposal.
     */
    @Override
    protected void dispose() {
        super.dispose();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The first response creates the list and passes it to showAuthAccounts. Later responses clear
     * and refill that same list and only ask the view to refresh, which relies on the adapter
     * still holding it.
     */
    public void loadAuthAccounts() {
        request(apiService.getAuthAccount(), response -> {
            if (authAccountList == null) {
                authAccountList = new ArrayList<>();
                addBindableAccounts(response.getList());
                getView().showAuthAccounts(authAccountList);
            } else {
                authAccountList.clear();
                addBindableAccounts(response.getList());
                getView().refreshAuthAccounts();
            }
        });
    }

}
