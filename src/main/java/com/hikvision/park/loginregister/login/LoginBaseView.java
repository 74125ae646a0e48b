package com.hikvision.park.loginregister.login;

/**
 * 登录业务契约；LoginPresenter 实现它，目前不声明方法。
 */
public interface LoginBaseView {
}
