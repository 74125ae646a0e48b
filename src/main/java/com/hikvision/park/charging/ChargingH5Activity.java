/*
 * Hosts the charging web page: initViews sets the shared web-view layout, titles the toolbar,
 * gives it a close icon and puts a ChargingH5Fragment into ui_container, and the toolbar's home
 * button finishes the activity.
 */
package com.hikvision.park.charging;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ChargingH5Activity extends BaseActivity {

    @Override
    protected void loadContent() {
    }

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web_view);
        setToolbarTitle(getString(R.string.smart_charging));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_close);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new ChargingH5Fragment(),
                    R.id.ui_container);
        }
    }

    /**
     * Only the home item is handled; returning false leaves every other item unconsumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

}
