package com.hikvision.park.common.base;

/**
 * MvpView接口
 */

public interface MvpView {

    // 处理登录过期
    void onLoginExpired();

    // 跳转到登录页面
    void navigateToLogin();

    /**
     * 显示操作成功的提示信息
     *
     * @param msg 要显示的信息
     */
    void showSuccessMessage(String msg);

    /**
     * 显示操作失败的提示信息
     *
     * @param msg 要显示的信息
     */
    void showMessage(String msg);

    /**
     * 仅有一个按钮的提示对话框
     *
     * @param msg 要提示的信息
     */
    void showTipDialog(String msg);


    void hideLoading();

    void showLoading();

    void showNetworkError();

    void showServerError();

}
