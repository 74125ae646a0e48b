/*
 * Opens the user's booking order list: initViews sets the shared single-container layout and, on a
 * fresh start only, adds a new UserBookOrderListFragment to ui_container.
 */
package com.hikvision.park.user.book;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Hosts the booking order list; an order's detail replaces it in the same ui_container.
 */
public class UserBookOrderListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // A restored activity gets its fragment back from the fragment manager, so only a fresh
        // start adds one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new UserBookOrderListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
