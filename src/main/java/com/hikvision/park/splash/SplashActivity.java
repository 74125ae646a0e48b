/*
 * Runs the launch screen. It starts a location lookup when the permissions are granted or the app
 * has been opened before, fetches the app config and checks for an upgrade. It then opens the main
 * screen, with optional guide and permission-description screens stacked on top, after a delay or
 * after the user's upgrade choice. A worker thread tries up to three times to find the city and
 * then logs in with the phone number and password saved in SPUtils. fetchConfig writes
 * privacyPolicyVersion, which startNextActivity reads, so the value only takes effect if the
 * config arrives before navigation. onDestroy tears down the pending requests, the timer, the
 * location thread and the helper.
 */
package com.hikvision.park.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.AppUpdateInfo;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NetworkException;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.dialog.AppUpdateDialog;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.common.third.jpush.JPushManager;
import com.hikvision.park.guide.GuideActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.permissiondesc.PermissionDescriptionActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.upgrade.UpgradeChecker;
import com.hikvision.park.upgrade.UpgradeService;

import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    /**
     * Holds at most one pending navigation; navigateAfterDelay cancels and replaces it.
     */
    private Timer splashTimer;
    private CloudApi cloudClient;

    private LocationHelper locationHelper;
    private Thread   locationThread;

    private HiVersion mVersion;

    /**
     * Zero means no privacy version has been received, and startNextActivity then adds no extra.
     */
    private int     privacyPolicyVersion = 0;

    private boolean launchChecksStarted;

    /**
     * Cancelling the earlier timer first stops two navigations from both firing. The task runs on
     * the Timer's background thread: with 1000 it calls startNextActivity and finish one second
     * later.
     */
    private void navigateAfterDelay(int duration) {
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        splashTimer = new Timer();
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startNextActivity();
                finish();
            }
        }, duration);
    }

    private void showUpdateDialog(final AppUpdateInfo updateInfo) {
        AppUpdateDialog updateDialog = new AppUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("update_info", updateInfo);
        updateDialog.setArguments(bundle);
        // Accepted and optional starts the upgrade service, opens the next screen and finishes.
        // Accepted and forced (isForce == 1) starts the service and finishes without opening the
        // next screen. Declined and optional navigates after one second and returns early, so
        // finish is left to the timer. Declined and forced only finishes.
        updateDialog.setConfirmListener(update -> {
            if (update) {
                UpgradeService.start(this, updateInfo);
                if (updateInfo.getIsForce() != 1) {
                    startNextActivity();
                }
            } else if (updateInfo.getIsForce() != 1) {
                navigateAfterDelay(1000);
                return;
            }
            finish();
        });
        updateDialog.show(getSupportFragmentManager(), null);
    }

    private void handleError(Throwable throwable) {
        // Picks a log message by exception type; the throwable itself is logged in every case
        // afterwards.
        if (throwable instanceof ApiException) {
            PLog.e(((ApiException) throwable).getErrorMessage());
        } else if (throwable instanceof NetworkException) {
            PLog.e(getString(R.string.network_not_connected));
        } else {
            PLog.e(getString(R.string.server_or_network_error));
        }
        PLog.e(throwable);
    }

    /**
     * Holds whatever login, fetchConfig and checkUpdate pass to it; onDestroy calls dispose on it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Called from the location thread, with city possibly empty. The password type defaults to 1.
     * The method returns without a request when login info already exists or when the stored phone
     * number or password is empty.
     */
    private void login(String city) {
        String phone = (String) SPUtils.get(this, "PHONE_NUM", "");
        String loginPwd = (String) SPUtils.get(this, "LOGIN_PWD", "");
        int passwordType = (int) SPUtils.get(this, "PWD_TYPE", 1);
        if (session.getUserInfo() != null ||
                TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(loginPwd)) {
            return;
        }
        disposables.add(cloudClient.loginByPassword(phone,
                loginPwd,
                passwordType,
                city,
                1,
                DeviceUtils.getDeviceId(getApplicationContext()),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel())
                .subscribe(loginInfo -> {
                    // The returned user info is given the locally stored password, the password
                    // type and user type 1 before the login info is saved. Push alias and tags are
                    // set from the user's id and tags afterwards.
                    UserInfo userInfo = loginInfo.getUserInfo();
                    userInfo.setPassword(loginPwd);
                    userInfo.setPasswordType(passwordType);
                    userInfo.setUserType(1);
                    UserSession.getInstance(getApplicationContext()).saveLoginInfo(loginInfo);
                    JPushManager.resumePush(getApplicationContext());
                    JPushManager.setAliasAndTags(getApplicationContext(),
                            userInfo.getUserId(),
                            userInfo.getTags());
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        int code = ((ApiException) throwable).getErrorCode();
                        // Only these two error codes lead to session.logout; every error,
                        // these included, is then logged by handleError.
                        if (code == 10008 || code == 10009) {
                            session.logout();
                        }
                    }
                    handleError(throwable);
                }));
    }

    /**
     * Drives navigation: with no update needed, or a failed check, the splash moves on after one
     * second; otherwise showUpdateDialog decides.
     */
    private void checkUpdate() {
        disposables.add(UpgradeChecker.checkUpgrade(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateInfo -> {
                    if(updateInfo.isNeedUpdate()) {
                        showUpdateDialog(updateInfo);
                    } else {
                        navigateAfterDelay(1000);
                    }
                }, throwable -> {
                    handleError(throwable);
                    navigateAfterDelay(1000);
                }));
    }

    /**
     * The config result does not trigger navigation. A null privacy version keeps the earlier
     * value, which starts at 0.
     */
    private void fetchConfig() {
        disposables.add(cloudClient.getAppConfig()
                .subscribe(appConfig -> {
                    UserSession.getInstance(this).setAppConfigInfo(appConfig);
                    Integer version = appConfig.getPrivacyVersion();
                    if (version != null) {
                        privacyPolicyVersion = version;
                    }
                }, this::handleError));
    }

    private void startNextActivity() {
        // startActivities puts the last intent on top, so the order is main, then guide, then
        // permission description. For example, if the guide version is not "1", permissions are
        // missing and it is the first open, the description shows first and back leads to the
        // guide and then to main.
        List<Intent> startIntents = new ArrayList<>();
        Intent homeIntent = new Intent(this, MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int lastPrivacyVersion = (int) SPUtils.get(this, "PRIVACY_POLICY_VERSION", 0);
        // The extra is added only for a positive server version that differs from the stored one.
        // A stored 2 and a server 3 add extra 3; a server 0 adds nothing.
        if (privacyPolicyVersion > 0 && lastPrivacyVersion != privacyPolicyVersion) {
            homeIntent.putExtra("privacy_policy_version", privacyPolicyVersion);
        }
        startIntents.add(homeIntent);
        if (!TextUtils.equals((String) SPUtils.get(getApplicationContext(),
                "GUIDE_VERSION", ""), "1")) {
            startIntents.add(new Intent(this, GuideActivity.class));
        }
        if (!hasRequiredPermissions() && (boolean) SPUtils.get(getApplicationContext(),
                "IS_FIRST_OPEN_APP", true)) {
            startIntents.add(new Intent(this, PermissionDescriptionActivity.class));
        }
        startActivities(startIntents.toArray(new Intent[startIntents.size()]));
    }

    private boolean hasRequiredPermissions() {
        // All three entries of REQUEST_PERMISSIONS, at indexes 0, 3 and 4, must be granted.
        return PermissionUtils.checkSelfPermissionWrapper(this, PermissionUtils.REQUEST_PERMISSIONS[0]) &&
                PermissionUtils.checkSelfPermissionWrapper(this, PermissionUtils.REQUEST_PERMISSIONS[3]) &&
                PermissionUtils.checkSelfPermissionWrapper(this, PermissionUtils.REQUEST_PERMISSIONS[4]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A launcher start into a task that already has other activities finishes the splash at
        // once, so the existing task is shown rather than restarted. super.onCreate still runs
        // afterwards.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        if(locationThread != null) {
            // Interrupting cuts short a 500 ms sleep in the worker; the catch there prints the
            // exception and the worker ends without logging in.
            locationThread.interrupt();
        }
        if(locationHelper != null) {
            locationHelper.stop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        logAppInfo();
        // Without the permissions on a first open, location is never started, so this start never
        // calls login.
        if (hasRequiredPermissions() || !(boolean) SPUtils.get(this,
                                                               "IS_FIRST_OPEN_APP",
                                                               true)) {
            if (locationHelper != null) {
                locationHelper.stop();
            }
            if (locationThread != null) {
                locationThread.interrupt();
            }
            locationHelper = new LocationHelper();
            locationHelper.init(this);
            locationHelper.start();
            startLocating();
        }
        // The config fetch and the update check run whatever the permission state.
        if (!launchChecksStarted) {
            launchChecksStarted = true;
            fetchConfig();
            checkUpdate();
        }
    }

    @Override
    protected void parseIntent() {
        this.cloudClient = CloudApi.buildRetrofit(this);
        mVersion = HiVersion.getInstance();
        // 设置版本更新代理
        mVersion.setVersionDelegate(new HiMobileDistributionPlatformDelegate());
        SPUtils.remove(this, "NOTIFICATION_ENABLE_TIP_CLOSE_FLAG");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Hides the system bars, and fitsSystemWindows(false) lets the splash layout draw under
        // where they were.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void loadContent() {
    }

    // Tries up to three times to get the located city, then logs in with it
    private void startLocating() {
        locationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                String city = "";
                // Attempts run about 500 ms apart. If the city is found on the second attempt, the
                // loop breaks and logs in with it. After three failures it logs in with an empty
                // city.
                do {
                    count++;
                    locationHelper.requestLocation();
                    if (locationHelper.getAddress() != null && !TextUtils.isEmpty(locationHelper
                            .getAddress().city)) {
                        city = locationHelper.getAddress().city;
                        UserSession.getInstance(SplashActivity.this).setLocateCity(city);
                    }
                    // Sleeps only while the city is still empty and fewer than three attempts have
                    // been made; any other case leaves the loop.
                    if (TextUtils.isEmpty(city) && count < 3) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            return;
                        }
                    } else {
                        break;
                    }
                } while(true);
                // login runs on this worker thread, not the UI thread.
                login(city);
            }
        });
        locationThread.start();
    }

    private void logAppInfo() {
        PLog.i("app start, version code:[10006], version name:[1.0.6], build time:[202012011052], baseline version:[V1.3.8]");
    }

}
