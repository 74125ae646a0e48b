/*
 * Base presenter that keeps a weakly held view, an RxJava CompositeDisposable, the API client and
 * the user-info helper, all set up by attachView. Every request overload ends in requestFull.
 * requestFull subscribes to a Single and toggles the view's loading indicator. It passes the
 * result to the success callback only while the composite has not been disposed. Failures go to a
 * caller-supplied error callback or to the default path, which handles expired sessions and then
 * handleError. attachView has to run before any request, dispose or most getContext calls, because
 * those read the fields it sets.
 */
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
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.main.home.HomeFragment;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类
 */

public abstract class BasePresenter<T> {
    /**
     * Weak so the presenter does not keep a finished screen alive; after detachView it is null and
     * getView and getMvpView return null.
     */
    private WeakReference<T> viewRef;
    /**
     * Replaced by a fresh composite on each attachView; every subscription from requestFull is
     * added here, and once dispose() has run the success branch skips its callbacks.
     */
    private CompositeDisposable disposables;

    /**
     * Created in attachView only when still null, so a value set earlier or by a subclass is kept
     * across re-attaches.
     */
    protected CloudApi apiService;
    protected UserInfoManager sessionHelper;

    /**
     * 是否使用应用级context
     */
    protected boolean useAppContext = false;

    protected void attachView(T view) {
        viewRef = new WeakReference<>(view);
        disposables = new CompositeDisposable();
        // getContext reads viewRef, which is why the reference is set first; apiService is still
        // null here, so the context comes from the view and not from the client.
        if (apiService == null) {
            apiService = CloudApi.buildRetrofit(getContext());
        }
        if (sessionHelper == null) {
            sessionHelper = UserInfoManager.getInstance(getContext());
        }
    }


    /**
     * Only drops the view reference; pending subscriptions keep running until dispose() is called.
     */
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
        return disposables.isDisposed();
    }

    /**
     * Casts the stored view, so a T that does not implement MvpView throws ClassCastException
     * here.
     */
    protected MvpView getMvpView() {
        if (viewRef != null) {
            return (MvpView) viewRef.get();
        }
        return null;
    }

    protected T getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }


    /**
     * 请求api，请求过程中显示 Loading 菊花环，请求出错时 toast 异常提示
     *
     * @param single    请求
     * @param onSuccess 请求成功后回调
     */
    protected <K extends BaseBean> void request(Single<K> single,
                                                Consumer<K> onSuccess) {
        // Loading shown, error toast on, no success message, default error handling.
        requestWithError(single, onSuccess, null);
    }

    /**
     * 请求api，请求过程中显示 Loading 菊花环
     *
     * @param single       请求
     * @param onSuccess    请求成功后回调
     * @param onError      请求失败时回调
     */
    protected <K extends BaseBean> void requestWithError(Single<K> single,
                                                         Consumer<K> onSuccess,
                                                         Consumer<Throwable> onError) {
        requestWithLoadingAndError(single, true, onSuccess, onError);
    }

    /**
     * 请求api，请求出错时 toast 异常提示
     *
     * @param single       请求
     * @param showLoading  是否显示loading菊花环
     * @param onSuccess    请求成功后回调
     */
    protected <K extends BaseBean> void requestWithLoading(Single<K> single,
                                                           boolean showLoading,
                                                           Consumer<K> onSuccess) {
        // Same as request but the caller decides whether the loading dialog appears.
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
    protected <K extends BaseBean> void requestWithLoadingAndError(Single<K> single,
                                                                   boolean showLoading,
                                                                   Consumer<K> onSuccess,
                                                                   Consumer<Throwable> onError) {

        // Fixes showErrorToast to true and showSuccessMsg to false; all four shorter overloads
        // arrive here.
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
    protected <K extends BaseBean> void requestFull(Single<K> single,
                                                    boolean showLoading,
                                                    boolean showErrorToast,
                                                    boolean showSuccessMsg,
                                                    Consumer<K> onSuccess,
                                                    Consumer<Throwable> onError) {
        // The view is captured once; both callbacks use this reference for loading and errors,
        // while the success message re-reads getView.
        MvpView mvpView = (MvpView) getView();
        if (showLoading) {
            mvpView.showLoading();
        }
        Disposable disposable = single.subscribe(bean -> {
            // Hidden before the disposed check so the dialog closes even when the result is
            // dropped.
            mvpView.hideLoading();
            if (!isDisposed()) {
                // An exception thrown by onSuccess is logged and swallowed, so it never reaches
                // the error callback, and the success message below still shows.
                try {
                    onSuccess.accept(bean);
                } catch (Exception e) {
                    PLog.e(e);
                }
                if (showSuccessMsg) {
                    ((MvpView) getView()).showSuccessMessage(bean.getSuccessMsg());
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
                // Default handling runs only when no onError was given.
                if (error instanceof ApiException) {
                    int code = ((ApiException) error).getErrorCode();
                    // Codes 10008 or 10009 log the session out. On LoginActivity the saved
                    // PHONE_NUM is removed and the error toast still follows. On any view other
                    // than LoginActivity or HomeFragment, the view shows the expiry toast and
                    // opens login, and the return skips the error toast. On HomeFragment only
                    // logout and the toast happen.
                    if (code == 10008 || code == 10009) {
                        sessionHelper.logout();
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
        // Tracked so dispose() cancels the request and its callbacks.
        addDisposable(disposable);
    }

    /**
     * Code 10100 shows its message in a one-button tip dialog and other API errors become a toast.
     * Network failures show the network-error toast, and every other throwable shows the
     * server-error toast.
     */
    protected void handleError(Throwable err) {
        MvpView mvpView = (MvpView) getView();
        if (err instanceof ApiException) {
            ApiException e = (ApiException) err;
            int code = e.getErrorCode();
            String msg = e.getErrorMessage();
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

    /**
     * Returns the client's application context when useAppContext is set and the client exists.
     * For a BaseMvpFragment view it returns the host activity, and otherwise it returns the view
     * cast to Context.
     */
    public Context getContext() {
        if (useAppContext && apiService != null) {
            return apiService.getContext();
        }
        if (viewRef.get() instanceof BaseMvpFragment) {
            return ((BaseMvpFragment) viewRef.get()).getActivity();
        }
        return (Context) viewRef.get();
    }

    /**
     * A null or empty token counts as logged out.
     */
    protected boolean isLoggedIn() {
        String token = UserSession.getInstance(getContext()).getToken();
        return !TextUtils.isEmpty(token);
    }
}
