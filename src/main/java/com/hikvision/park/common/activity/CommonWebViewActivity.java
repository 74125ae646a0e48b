/*
 * Shows a web page inside a hosted fragment. parseIntent copies the launching intent's URL,
 * host-restriction flag and text zoom into a new CommonWebViewFragment's arguments, and initViews
 * adds that fragment to ui_container. An empty title hides the whole app bar, and the toolbar's up
 * arrow closes the activity.
 */
package com.hikvision.park.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class CommonWebViewActivity extends BaseActivity {

    /**
     * Read from "web_title"; null or empty hides the app bar in initViews instead of setting a
     * toolbar title.
     */
    private String title;
    /**
     * 包含的CommonWebViewFragment
     */
    private CommonWebViewFragment webFragment;

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("web_title");
        String webUrl = intent.getStringExtra("web_url");
        // When the extras are absent, host interception defaults to on and text zoom to 100.
        boolean intercept = intent.getBooleanExtra("is_intercept", true);
        int textZoom = intent.getIntExtra("text_zoom", 100);
        // A fresh fragment is built on every onCreate, including after recreation, but initViews
        // only attaches it on a first creation.
        webFragment = new CommonWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_url", webUrl);
        bundle.putBoolean("is_intercept", intercept);
        bundle.putInt("text_zoom", textZoom);
        webFragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web_view);
        if (TextUtils.isEmpty(title)) {
            findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
        } else {
            setToolbarTitle(title);
        }
        // After a restore, the fragment manager has already re-created the earlier fragment in
        // ui_container, so adding this one again would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    webFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes directly instead of calling onBackPressed, so the fragment's back handling
        // and the back stack are skipped.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

}
