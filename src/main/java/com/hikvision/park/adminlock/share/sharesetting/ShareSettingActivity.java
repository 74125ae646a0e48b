/*
 * Hosts the share-setting screen for one lock. parseIntent builds a ShareSettingFragment from the
 * incoming "bundle" extra, and initViews places it in ui_container or, after recreation, picks up
 * the one already there. Back presses and toolbar items both check the fragment's share state.
 * While sharing is off and the detail flag allows it, they open LockDetailActivity with the lock's
 * code and close this screen instead of using the normal handling.
 */
package com.hikvision.park.adminlock.share.sharesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.adminlock.detail.LockDetailActivity;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 分享设置页面
 */

public class ShareSettingActivity extends BaseActivity {

    /**
     * Read from the "is_show_lock_detail" extra in parseIntent, defaulting to true; false skips
     * the jump to the detail page when leaving.
     */
    private boolean isShowLockDetail = true;
    private ShareSettingFragment fragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_setting);
        if (savedInstanceState == null) {
            // Adds the fragment created in parseIntent, so parseIntent must already have run. On
            // recreation the fragment manager already holds a fragment, so only the reference is
            // re-read.
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        } else if (getSupportFragmentManager().findFragmentById(R.id.ui_container) instanceof ShareSettingFragment) {
            fragment = (ShareSettingFragment) getSupportFragmentManager().findFragmentById(R.id.ui_container);
        }
    }

    @Override
    public void onBackPressed() {
        if (!fragment.isShareEnabled() && isShowLockDetail) {
            Intent intent = new Intent();
            intent.setClass(ShareSettingActivity.this, LockDetailActivity.class);
            intent.putExtra("bundle", lockDetailBundle());
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!fragment.isShareEnabled() && isShowLockDetail) {
            Intent intent = new Intent();
            intent.setClass(ShareSettingActivity.this, LockDetailActivity.class);
            intent.putExtra("bundle", lockDetailBundle());
            startActivity(intent);
            finish();
            // Returns before the superclass handler, so the selected item gets no further handling
            // once the detail page has been opened.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The lock detail page needs the code of the lock this page was opened with.
     */
    private Bundle lockDetailBundle() {
        // This is the same "hik_lock" entry the fragment requires in onCreate, because parseIntent
        // hands this bundle to it as its arguments.
        HikLock hikLock = (HikLock) getIntent().getBundleExtra("bundle").getSerializable("hik_lock");
        Bundle bundle = new Bundle();
        bundle.putString("hik_lock_code", hikLock.getLockCode());
        return bundle;
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isShowLockDetail = intent.getBooleanExtra("is_show_lock_detail", true);
            Bundle bundle = intent.getBundleExtra("bundle");
            fragment = new ShareSettingFragment();
            fragment.setArguments(bundle);
        } else {
            throw new RuntimeException("intent is null!");
        }
    }

    @Override
    protected void loadContent() {
    }
}
