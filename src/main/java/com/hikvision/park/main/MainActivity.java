/*
 * Runs the main screen as three bottom tabs (home, map, mine) in a FragmentTabHost. Each tab's
 * title string is also its tag, so the same string finds the map fragment and picks the status bar
 * font colour. onCreate builds the tabs, then a one-time guide on the third tab, then an agreement
 * dialog if the launching intent carries a positive policy version. Location permission is checked
 * on every start until a result or grant callback sets permissionGranted. A denial shows a dialog
 * leading to system settings. Back and home presses first try to close the map tab's detail sheet.
 */
package com.hikvision.park.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;

import com.gyf.immersionbar.ImmersionBar;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.base.BaseView;
import com.hikvision.park.common.dialog.AgreementDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.oneshot.ShowOnceGuard;
import com.hikvision.park.main.home.HomeFragment;
import com.hikvision.park.main.map.MapNearbyFragment;
import com.hikvision.park.main.mine.MineFragment;
import com.hikvision.park.taiyuan.R;

import guide.lib.core.engine.GuideEngine;
import guide.lib.core.view.GuideView;

import java.util.Timer;
import java.util.TimerTask;

// 主页面，本页采用FragmentTabHost来管理3个Tab
public class MainActivity extends BaseActivity implements BaseView,
    AgreementDialog.AgreementListener {

  /**
   * Kept in a field so onStop and the next showLocationPermissionDialog call can dismiss it, which
   * stops dialogs from stacking.
   */
  private ConfirmDialog locationDialog;
  /**
   * 是否已处理过定位权限申请
   */
  private boolean permissionGranted;
  private FragmentTabHost tabHost;
  private LayoutInflater inflater;
  /**
   * The three arrays are parallel by index: entry i gives the fragment class, the title (also the
   * tab tag) and the indicator layout. Index 1 is the map tab and index 2 is the tab the guide
   * points at.
   */
  private Class tabFragments[] = {HomeFragment.class, MapNearbyFragment.class, MineFragment.class};
  private int tabTitles[] = {R.string.home, R.string.map, R.string.mine};
  private int tabLayouts[] = {R.layout.bottom_nav_menu_item_home_layout,
      R.layout.bottom_nav_menu_item_map_layout,
      R.layout.bottom_nav_menu_item_mine_layout};

  /**
   * Back presses counted inside the current 1500 ms window; the timer task sets it back to 0.
   */
  private int backPressCount;
  /**
   * Its tasks run on the Timer's own thread and only reset backPressCount.
   */
  private Timer timer = new Timer();
  /**
   * 用户协议版本
   */
  private int privacyPolicyVersion;

  @Override
  protected void parseIntent() {
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
  }

  @Override
  protected void loadContent() {

  }

  // 切换到checkId对应的Tab
  public void setCurrentTab(int checkId) {
    // checkId is a tab index in array order: 0 home, 1 map, 2 mine.
    tabHost.setCurrentTab(checkId);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // initTabs must run before showGuide, because the guide targets the tab widget's third child,
    // which exists only after the tabs are added.
    initTabs();
    showGuide();
    // A missing extra gives 0, which skips the agreement dialog. A re-created activity gets back
    // the dialog that was showing, which reports to this activity.
    privacyPolicyVersion = getIntent().getIntExtra("privacy_policy_version", 0);
    if (privacyPolicyVersion > 0 && savedInstanceState == null) {
      showAgreementDialog();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      MapNearbyFragment mapFragment =
          (MapNearbyFragment) getSupportFragmentManager()
              .findFragmentByTag(getString(tabTitles[1]));
      // If the map's detail sheet was open, this press only closes it and is not counted toward
      // exit.
      if (mapFragment != null && mapFragment.hideDetailSheet()) {
        return true;
      }
      // Example: a press at 0 s makes the count 1 and shows the toast; another press at 1 s makes
      // it 2 and finishes. A press at 2 s instead finds the count already reset, so it becomes 1
      // again.
      backPressCount++;
      if (backPressCount >= 2) {
        finish();
      } else {
        Toast.makeText(this, R.string.press_again, Toast.LENGTH_SHORT).show();
        // Every first press schedules its own reset 1500 ms later.
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            backPressCount = 0;
          }
        }, 1500);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        MapNearbyFragment mapFragment =
            (MapNearbyFragment) getSupportFragmentManager()
                .findFragmentByTag(getString(tabTitles[1]));
        if (mapFragment != null && mapFragment.hideDetailSheet()) {
          return true;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 3 is the one passed in checkPermissionStatus. Any result, granted or denied,
    // marks the request as handled, so onStart won't ask again.
    if (requestCode == 3) {
      permissionGranted = true;
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 权限申请成功
      } else {
        // 权限申请失败
        showLocationPermissionDialog();
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // onStart runs each time the screen becomes visible, so the check repeats until a result or
    // callback sets the flag.
    if (!permissionGranted) {
      // 检测定位权限
      checkPermissionStatus();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Keeps the permission dialog from staying up after the activity is no longer visible.
    dismissLocationDialog();
  }

  // 收起定位引导弹窗
  public void dismissLocationDialog() {
    if (locationDialog != null && !locationDialog.isHidden()) {
      // onStop calls this after the state is saved, so the loss of state is allowed.
      locationDialog.dismissAllowingStateLoss();
    }
  }

  // 获取指定Tab的视图
  private View createTabView(int index) {
    return inflater.inflate(tabLayouts[index], null);
  }

  // 检测并申请定位权限
  private void checkPermissionStatus() {
    // The callback ignores its arguments; any call marks the permission as handled.
    PermissionUtils.checkPermissionStatus(this, 3,
        (permission, index) -> permissionGranted = true);
  }

  // 动态设置状态栏的内容
  private void updateStatusBar(String tag) {
    // Example: switching to the map tab gives a tag equal to mapTag, so the status bar uses a dark
    // font; home and mine get a light font.
    String mapTag = getString(tabTitles[1]);
    // 地图Tab使用深色状态栏字体
    ImmersionBar.with(this)
        .transparentStatusBar()
        .statusBarDarkFont(tag.equals(mapTag))
        .fitsSystemWindows(false)
        .init();
  }

  // 初始化底部Tabs
  private void initTabs() {
    inflater = LayoutInflater.from(this);
    tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);

    int count = tabFragments.length;
    for (int i = 0; i < count; i++) {
      // The tag is the localized title, so every findFragmentByTag lookup must build it the same
      // way with getString(tabTitles[i]).
      TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTitles[i])).setIndicator(createTabView(i));
      tabHost.addTab(tabSpec, tabFragments[i], null);
      tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);
    }
    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      @Override
      public void onTabChanged(String tabId) {
        updateStatusBar(tabId);
      }
    });
    // 初始化状态栏
    updateStatusBar(getString(tabTitles[0]));
  }

  // 显示定位权限引导弹窗
  private void showLocationPermissionDialog() {
    // Any earlier dialog is closed before a new one replaces the field.
    dismissLocationDialog();
    locationDialog = new ConfirmDialog();
    locationDialog.setContent(getString(R.string.open_location_permission));
    locationDialog
        .setButtonTexts(getString(R.string.cancel), getString(R.string.open_permission));
    locationDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
      @Override
      public void onConfirm(boolean confirm) {
        if (confirm) {
          // 打开系统权限设置
          new OpenPermissionSettingHelper().openPermissionSetting(MainActivity.this);
        }
      }
    });
    locationDialog.show(getSupportFragmentManager(), null);
  }

  // 显示“我的”tab引导页
  private void showGuide() {
    // 新手引导
    GuideView.Builder.Config config = GuideView.builder()
        .buildTarget(tabHost.getTabWidget().getChildAt(2))
        .buildLayId(R.layout.guide_my);
    config.buildGravity(9);
    config.buildMarginRate(0.5F);
    GuideView guideView = config.build();
    GuideEngine engine = GuideEngine.with((Context) this);
    engine.addGuide(guideView);
    ShowOnceGuard.runIfFirstTime(this, "GUIDE_MY_TAB_VER2", engine);
  }

  // 显示协议变更弹窗
  private void showAgreementDialog() {
    final AgreementDialog dialog = new AgreementDialog(this);
    dialog.show(getSupportFragmentManager(), null);
  }

  @Override
  public void onResult(boolean agree) {
    if (agree) {
      // Saving the version under PRIVACY_POLICY_VERSION records the acceptance; nothing is saved
      // on disagree.
      SPUtils.put(MainActivity.this, "PRIVACY_POLICY_VERSION", privacyPolicyVersion);
    } else {
      showExitDialog();
    }
  }

  /**
   * 显示退出应用弹框，用户选择不同意时出现
   */
  private void showExitDialog() {
    ConfirmDialog confirmDialog = new ConfirmDialog();
    // With cancel disabled, the user must choose one of the two buttons.
    confirmDialog.disableCancel();
    confirmDialog.setContent(getString(R.string.exit_app_if_disagree));
    confirmDialog.setButtonTexts(getString(R.string.disagree_and_exit), getString(R.string.agree_and_use));
    confirmDialog.setOnConfirmListener(agree -> {
      if (agree) {
        SPUtils.put(MainActivity.this, "PRIVACY_POLICY_VERSION", privacyPolicyVersion);
      } else {
        // Disagreeing a second time closes this activity.
        finish();
      }
    });
    confirmDialog.show(getSupportFragmentManager(), null);
  }
}
