/*
 * Explains why the app needs permissions. Once the user continues, it runs a chain of permission
 * checks and then locates the city and logs in with saved credentials. The continue button calls
 * requestPermissions. Each check reports to permissionListener, or to onRequestPermissionsResult,
 * which after a short delay moves through request codes 3, 0 and 4, and code 4 calls
 * startLocating. That starts the locator, registers the device once, and starts a thread that
 * makes up to three location attempts, then logs in and finishes the activity. Network
 * subscriptions go into disposables, and onDestroy stops the thread and the locator.
 */
package com.hikvision.park.permissiondesc;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.common.third.jpush.JPushManager;
import com.hikvision.park.taiyuan.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 权限必要性(权限申请求提示)
 *
 */
public class PermissionDescriptionActivity extends BaseActivity {

    /**
     * Posts the next permission step 50 or 100 ms later instead of running it inside the current
     * callback.
     */
    private Handler handler = new Handler();

    private CloudApi apiClient;
    private Thread locateThread;
    private LocationHelper locator;
    /**
     * Collects the login and registration subscriptions so onDestroy can dispose them together
     * when the screen is not finishing.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void parseIntent() {
        // Both loginAfterLocate and registerDevice use this client.
        apiClient = CloudApi.buildRetrofit(this);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perimission_description);

        TextView textView = findViewById(R.id.permission_desc_tv);
        // Fills the app name into the description's format argument.
        textView.setText(getString(R.string.permission_desc, getString(com.hikvision.common.R.string.app_name)));
    }

    @Override
    protected void loadContent() {
    }

    /**
     * Picks a message by error kind: the server's message for ApiException, fixed strings for
     * network and other errors. It only logs the message with the throwable; nothing is shown on
     * screen.
     */
    private void showError(Throwable throwable) {
        String message;
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            message = apiException.getErrorMessage();
            PLog.e(message);
        } else if (throwable instanceof NetworkException) {
            message = getString(R.string.network_not_connected);
            PLog.e(message);
        } else {
            message = getString(R.string.server_or_network_error);
            PLog.e(message);
        }
        PLog.e(throwable);
    }

    private void loginAfterLocate(String cityCode) {
        // Credentials saved by an earlier login; pwdType is 1 when none was saved.
        final String phoneNum = (String) SPUtils.get(this, "PHONE_NUM", "");
        final String loginPwd = (String) SPUtils.get(this, "LOGIN_PWD", "");
        int pwdType = (int) SPUtils.get(this, "PWD_TYPE", 1);
        // Logs in only when no session exists and both phone and password were saved; otherwise
        // nothing happens here and the caller still finishes the activity.
        if (session.getUserInfo() == null && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(loginPwd)) {
            disposables.add(apiClient.loginByPassword(phoneNum, loginPwd, pwdType, cityCode, 1,
                    DeviceUtils.getDeviceId(getApplicationContext()),
                    DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel()
            ).subscribe(loginInfo -> {
                // The returned user info gets the local password, its type and user type 1 before
                // the whole login info is saved in the session.
                UserInfo userInfo = loginInfo.getUserInfo();
                userInfo.setPassword(loginPwd);
                userInfo.setPasswordType(pwdType);
                userInfo.setUserType(1);
                //保存登陆的用户信息到session
                UserSession.getInstance(getApplicationContext()).saveLoginInfo(loginInfo);
                // Push is resumed and given the user id as alias only after the session is saved.
                JPushManager.resumePush(getApplicationContext());
                JPushManager.setAliasAndTags(getApplicationContext(), userInfo.getUserId(),
                        userInfo.getTags());
            }, throwable -> {
                if (throwable instanceof ApiException) {
                    int code = ((ApiException) throwable).getErrorCode();
                    // Error codes 10008 and 10009 also clear the stored login info; every error
                    // then goes to showError.
                    if (code == 10008
                            || code == 10009) {
                        session.logout();
                    }
                }
                showError(throwable);
            }));
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // First step of the chain: code 3 makes permissionListener call recheckPermissions next.
        PermissionUtils.checkPermissionStatus(this,
                3,
                this.permissionListener);
    }

    private void recheckPermissions() {
        PermissionUtils.checkPermissionStatus(this,
                0,
                this.permissionListener);
    }

    /**
     * Last check, code 4; its result starts locating.
     */
    private void proceedAfterPermissions() {
        PermissionUtils.checkPermissionStatus(this,
                4,
                this.permissionListener);
    }

    /**
     * 定位城市并登录
     */
    private void locateCityAndLogin() {
        // Polls off the main thread, since the loop sleeps between attempts. Trace with no city
        // found: tries 1 and 2 each sleep 500 ms; on try 3 locateCount is 3, so the loop breaks
        // with cityCode still empty, about one second in.
        locateThread = new Thread(() -> {
            String cityCode = "";
            int locateCount = 0;
            do {
                locateCount++;
                locator.requestLocation();
                if (locator.getAddress() != null
                        && !TextUtils.isEmpty(locator.getAddress().city)) {
                    // A found city is also saved as the session's located city, and the loop then
                    // exits.
                    cityCode = locator.getAddress().city;

                    UserSession.getInstance(PermissionDescriptionActivity.this)
                            .setLocateCity(cityCode);
                }
                if (TextUtils.isEmpty(cityCode) && locateCount < 3) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            } while (true);
            // Login and finish run on this worker thread whether or not a city was found.
            loginAfterLocate(cityCode);
            finish();
        });
        locateThread.start();
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // locator is created only here, so onResume and onDestroy touch it only after this step
        // has run.
        locator = new LocationHelper();
        locator.init(PermissionDescriptionActivity.this);
        locator.start();
        // 注册移动设备
        registerDevice();

        // Registration and the locate thread start together; neither waits for the other.
        locateCityAndLogin();
    }

    private void registerDevice() {
        // A stored flag of 0 means the device is not yet registered. Success writes 1, so later
        // launches skip the request.
        int deviceRegistered = (int) SPUtils.get(this, "MOBILE_DEVICE_REGISTERED", 0);
        if (deviceRegistered == 0) {
            disposables.add(apiClient.registerMobileDevice(
                    2,
                    DeviceUtils.getDeviceId(getApplicationContext()),
                    DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel()
            ).subscribe((BaseBean baseBean, Throwable throwable) -> {
                // On failure the flag stays 0, so the next run tries again.
                if (throwable != null) {
                    showError(throwable);
                } else {
                    PLog.i("Mobile register success");
                    SPUtils.put(this,
                            "MOBILE_DEVICE_REGISTERED", 1);
                }
            }));
        }
    }

    /**
     * Moves the chain on by request code: 3 leads to recheckPermissions (code 0), 0 to
     * proceedAfterPermissions (code 4), and 4 to startLocating. Other codes end the chain.
     * permissionState is never read, so the chain moves on whether or not access was granted.
     */
    private PermissionUtils.OnPermissionStateListener permissionListener = (requestCode, permissionState) -> {
        handler.postDelayed(() -> {
            switch (requestCode) {
                case 0:
                    proceedAfterPermissions();
                    break;
                case 3:
                    recheckPermissions();
                    break;
                case 4:
                    startLocating();
                    break;
            }
        }, 50);
    };

    @Override
    protected void onResume() {
        super.onResume();
        // locator is null until startLocating has run; returning to the screen starts it again.
        if (locator != null) {
            locator.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same code-to-step mapping as permissionListener, with a 100 ms delay, for
        // results from the system permission dialog.
        handler.postDelayed(() -> {
            switch (requestCode) {
                case 0:
                    proceedAfterPermissions();
                    break;
                case 3:
                    recheckPermissions();
                    break;
                case 4:
                    startLocating();
                    break;
            }
        }, 100);
    }

    public void continues(View view) {
        // Starts the permission chain.
        requestPermissions();
    }

    //跳过
    public void leapfrog(View view) {
        // Skipping finishes without permissions, device registration or login.
        finish();
    }

    /**
     * Back is ignored, so the user must choose continue or skip.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locateThread != null) {
            locateThread.interrupt();
        }
        if (locator != null) {
            locator.stop();
        }
        // The locate thread finishes the screen right after it starts the login, so a finishing
        // screen lets the login and registration complete; they touch only the session and the
        // preferences. Otherwise their pending callbacks are dropped.
        if (!isFinishing()) {
            disposables.dispose();
        }
    }

    @Override
    protected void onPause() {
        // Any pause, including the one before finishing, records that the app has been opened.
        super.onPause();
        //标记为已打开过app
        SPUtils.put(getApplicationContext(), "IS_FIRST_OPEN_APP", false);
    }
}
