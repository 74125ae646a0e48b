/*
 * Hosts UnusableCouponListFragment in the common container layout without passing any arguments.
 * The fragment is added only on first creation; after recreation the fragment manager restores the
 * existing instance, and the one built here is never attached.
 */
package com.hikvision.park.merchant.coupon.unusable;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 已结束代金券列表
 */
public class UnusableCouponListActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Fragment fragment = new UnusableCouponListFragment();
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }
}
