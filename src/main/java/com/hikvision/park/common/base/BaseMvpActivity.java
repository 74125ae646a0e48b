/*
 * MVP base activity. onCreate creates the presenter before parseIntent and initViews, onResume
 * attaches the view, onPause disposes the presenter's work, and onDestroy detaches. needsRefresh
 * runs on the first resume, and its result says whether loading is under way. If the activity
 * pauses while that flag is set, the next resume calls needsRefresh again.
 */
package com.hikvision.park.common.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.taiyuan.R;

public abstract class BaseMvpActivity<T extends BasePresenter> extends MvpActivityBaseView {

    /**
     * Used without null checks in onResume, onPause and onDestroy, so createPresenter must return
     * a non-null value.
     */
    protected T presenter;
    protected UserInfoManager session;
    /**
     * 是否是第一次刷新
     */
    private boolean firstResume = true;
    /**
     * 是否正在刷新数据[可能加载本地缓存或网络]
     */
    private boolean refreshing = false;
    /**
     * 如果在刷新时应用. 切换后台然后再切换回前台. 需要重新刷新
     */
    private boolean pendingRefresh = false;

    protected abstract void initViews(Bundle savedInstanceState);

    protected void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            TextView titleView = (TextView) toolbar.findViewById(butterknife.R.id.title);
            titleView.setText(title);
        }
    }


    /**
     * 刷新数据
     *
     * @return 是否正在刷新
     */
    protected abstract boolean needsRefresh();

    /**
     * Presenter初始化 不能为null
     */
    public abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication application = (GlobalApplication) getApplication();
        session = UserInfoManager.getInstance(this);
        presenter = createPresenter();
        parseIntent();
        initViews(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();
    }

    protected abstract void parseIntent();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.recordPageEnd(this, getClass().getSimpleName());
        // Disposing the presenter and hiding the loader abandons any refresh in flight;
        // pendingRefresh marks it to be redone on the next resume.
        presenter.dispose();
        hideLoading();
        if (refreshing) {
            pendingRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.recordPageStart(this, getClass().getSimpleName());
        presenter.attachView(this);
        // Example: the first resume gets true, a pause sets pendingRefresh, and the next resume
        // calls needsRefresh again; if that call returns false, later pauses no longer trigger a
        // reload.
        if (firstResume || pendingRefresh) {
            firstResume = false;
            pendingRefresh = false;
            refreshing = needsRefresh();
        }
    }

}
