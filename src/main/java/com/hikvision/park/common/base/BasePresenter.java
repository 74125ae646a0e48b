package com.hikvision.park.common.base;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.util.SessionHelper;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.main.home.HomeFragment;

import f.a.b0.a;
import f.a.u;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类
 */

public abstract class BasePresenter<T> {
    private WeakReference<T> viewRef;
    private a disposables;

    protected CloudApi apiService;
    protected SessionHelper sessionHelper;

    /**
     * 是否使用应用级context
     */
    protected boolean useAppContext = false;

    protected void attachView(T view) {
        viewRef = new WeakReference<>(view);
        disposables = new a();
        if (apiService == null) {
            apiService = CloudApi.buildRetrofit(getContext());
        }
        if (sessionHelper == null) {
            sessionHelper = SessionHelper.getInstance(getContext());
        }
    }


    protected void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected void dispose() {
        disposables.dispose();
    }

    protected boolean isDisposed() {
        return disposables.a();
    }

    protected MvpView getMvpView() {
        if (viewRef != null) {
            return (MvpView) viewRef.get();
        }
        return null;
    }

    protected T getView2() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    protected void addDisposable(f.a.b0.b disposable) {
        disposables.b(disposable);
    }


    /**
     * 请求api，请求过程中显示 Loading 菊花环，请求出错时 toast 异常提示
     *
     * @param single    请求
     * @param onSuccess 请求成功后回调
     */
    protected <K extends BaseBean> void request(u<K> single,
                                                f.a.d0.f_2<K> onSuccess) {
        requestWithError(single, onSuccess, null);
    }

    /**
     * 请求api，请求过程中显示 Loading 菊花环
     *
     * @param single       请求
     * @param onSuccess    请求成功后回调
     * @param onError      请求失败时回调
     */
    protected <K extends BaseBean> void requestWithError(u<K> single,
                                                         f.a.d0.f_2<K> onSuccess,
                                                         f.a.d0.f_2<Throwable> onError) {
        requestWithLoadingAndError(single, true, onSuccess, onError);
    }

    /**
     * 请求api，请求出错时 toast 异常提示
     *
     * @param single       请求
     * @param showLoading  是否显示loading菊花环
     * @param onSuccess    请求成功后回调
     */
    protected <K extends BaseBean> void requestWithLoading(u<K> single,
                                                           boolean showLoading,
                                                           f.a.d0.f_2<K> onSuccess) {
        requestWithLoadingAndError(single, showLoading, onSuccess, null);
    }

    /**
     * 请求api
     *
     * @param single       请求
     * @param showLoading  是否显示 loading 菊花环
     * @param onSuccess    请求成功后回调
     * @param onError      请求失败时回调
     */
    protected <K extends BaseBean> void requestWithLoadingAndError(u<K> single,
                                                                   boolean showLoading,
                                                                   f.a.d0.f_2<K> onSuccess,
                                                                   f.a.d0.f_2<Throwable> onError) {

        requestFull(single, showLoading, true, false, onSuccess, onError);
    }


    /**
     * 请求api
     *
     * @param single         请求
     * @param showLoading    是否显示 loading 菊花环
     * @param showErrorToast 请求失败时是否显示 toast 异常
     * @param showSuccessMsg 请求成功时是否显示成功信息
     * @param onSuccess      请求成功后回调
     * @param onError        请求失败时回调
     */
    protected <K extends BaseBean> void requestFull(u<K> single,
                                                    boolean showLoading,
                                                    boolean showErrorToast,
                                                    boolean showSuccessMsg,
                                                    f.a.d0.f_2<K> onSuccess,
                                                    f.a.d0.f_2<Throwable> onError) {
        MvpView mvpView = (MvpView) getView2();
        if (showLoading) {
            mvpView.showLoading();
        }
        f.a.b0.b disposable = single.a(bean -> {
            mvpView.hideLoading();
            if (!isDisposed()) {
                try {
                    onSuccess.accept(bean);
                } catch (Exception e) {
                    PLog.e(e);
                }
                if (showSuccessMsg) {
                    ((MvpView) getView2()).showSuccessMessage(bean.getSuccessMsg());
                }
            }
        }, error -> {
            PLog.e(error);
            mvpView.hideLoading();
            if (onError != null) { // callback 有指定错误处理时，调用自定义错误处理 callback
                try {
                    onError.accept(error);
                } catch (Exception e) {
                    PLog.e(e);
                }
            } else {
                if (error instanceof ApiException) {
                    int code = ((ApiException) error).getErrorCode();
                    if (code == 10008 || code == 10009) {
                        sessionHelper.clearSession();
                        boolean isLoginView = mvpView instanceof LoginActivity;
                        if (isLoginView) {
                            SPUtils.remove(getContext(), "PHONE_NUM");
                        }
                        // 登录界面和首页跳过登录过期提示toast和跳转登录界面的逻辑
                        if (!isLoginView && !(mvpView instanceof HomeFragment)) {
                            mvpView.onLoginExpired();
                            mvpView.navigateToLogin();
                            return;
                        }
                    }
                }
                if (showErrorToast) {
                    handleError(error);
                }
            }
        });
        addDisposable(disposable);
    }

    protected void handleError(Throwable err) {
        MvpView mvpView = (MvpView) getView2();
        if (err instanceof ApiException) {
            ApiException e = (ApiException) err;
            int code = e.getErrorCode();
            String msg = e.getErrorMsg();
            if (code == 10100) {
                mvpView.showTipDialog(msg);
            } else {
                mvpView.showMessage(msg);
            }
        } else if (err instanceof NetworkException) {
            mvpView.showNetworkError();
        } else {
            mvpView.showServerError();
        }
    }

    public Context getContext() {
        if (useAppContext) {
            return apiService.getContext();
        }
        if (viewRef.get() instanceof BaseMvpFragment) {
            return ((BaseMvpFragment) viewRef.get()).getActivity();
        }
        return (Context) viewRef.get();
    }

    protected boolean isLoggedIn() {
        String token = UserSession.getInstance(getContext()).getToken();
        return !TextUtils.isEmpty(token);
    }
}
