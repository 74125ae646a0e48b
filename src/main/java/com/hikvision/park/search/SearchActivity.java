/*
 * Hosts the destination search screen. It copies the located city and business type from the
 * launching intent into the arguments of a new SearchFragment and places that fragment in the
 * container. An empty city is only logged here; the fragment substitutes its own default.
 */
package com.hikvision.park.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 搜索地点
 */
public class SearchActivity extends BaseActivity {

    private SearchFragment searchFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        // On a restore the fragment manager brings back the earlier fragment, so it is added only
        // on first creation; searchFragment must already have been built by parseIntent.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), searchFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        String locateCity = intent.getStringExtra("locate_city");
        int businessType = intent.getIntExtra("business_type", 0);
        if (TextUtils.isEmpty(locateCity)) {
            PLog.e("Locate city is empty");
        }
        Bundle bundle = new Bundle();
        bundle.putString("locate_city", locateCity);
        bundle.putInt("business_type", businessType);
        searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {

    }
}
