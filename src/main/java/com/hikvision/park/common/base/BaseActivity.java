/*
 * Template for non-MVP activities. onCreate applies a white status bar and navigation bar with
 * dark icons and fetches the shared UserInfoManager. It then calls parseIntent, initViews and
 * loadContent in that fixed order. Back presses go first to the fragment in ui_container, then to
 * the back stack. A successful result for request code 4096 starts the target activity it names.
 */
package com.hikvision.park.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.ImmersionBar;
import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.dialog.LoadingDialog;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.taiyuan.R;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate before parseIntent runs, so all three template steps can use it.
     */
    protected UserInfoManager session;
    /**
     * 是否统计了当前页面
     */
    private boolean pageTracked;
    private PendingAction pendingAction;
    /**
     * Only one dialog is tracked; showLoading dismisses the previous one before creating a new
     * one.
     */
    private LoadingDialog loadingDialog = null;
    protected abstract void initViews(Bundle savedInstanceState);

    protected void showLoading(String loadText, boolean touchCancellable) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        this.loadingDialog = LoadingDialog.createLoading(this, loadText, touchCancellable);
    }

    /**
     * Hides the default action-bar title and writes the text into the toolbar's own title
     * TextView; layouts with no toolbar or no title view are left unchanged.
     */
    protected void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            TextView titleView = (TextView) toolbar.findViewById(butterknife.R.id.title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * The field is not cleared, so a later call dismisses the same dialog again.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the result data to carry target_class and target_fragment_bundle, the keys
        // BaseMvpFragment puts on its login intent; the target then gets the bundle under
        // "bundle".
        if (requestCode == 4096 && resultCode == RESULT_OK && data != null) {
            Class clazz = (Class) data.getSerializableExtra("target_class");
            Bundle bundle = data.getBundleExtra("target_fragment_bundle");
            if (clazz != null) {
                Intent intent = new Intent(this, clazz);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * 处理Fragment后退栈
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.ui_container);
        // A fragment that returns true has consumed the press. Otherwise the back stack is popped,
        // and with nothing to pop the activity finishes; BaseFragment's default of false leads to
        // the pop.
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        if (!fm.popBackStackImmediate()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();
        GlobalApplication application = (GlobalApplication) getApplication();
        session = UserInfoManager.getInstance(this);
        // parseIntent runs before initViews so views can use the extras, and loadContent runs
        // last, once the views exist.
        parseIntent();
        initViews(savedInstanceState);
        loadContent();
    }

    /**
     * 解析Bundle，获取intent的数据
     */
    protected abstract void parseIntent();

    /**
     * 加载此Activity中的数据
     */
    protected abstract void loadContent();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so fragments get the same handling as the back
            // key.
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records a page end only if this activity once recorded a page start.
        if (pageTracked) {
            AnalyticsHelper.recordPageEnd(this, getClass().getSimpleName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fm = getSupportFragmentManager();
        // Page tracking happens at activity level only when no fragments are attached, because
        // BaseFragment and BaseMvpFragment record their own pages; once set, pageTracked stays
        // true.
        if (fm.getFragments().isEmpty()) {
            pageTracked = true;
            AnalyticsHelper.recordPageStart(this, getClass().getSimpleName());
        }
        if (pendingAction != null && session.isLoggedIn()) {
            pendingAction.execute();
            pendingAction = null;
        }
    }

    public interface PendingAction {
        void execute();
    }

}
