/*
 * Hosts the parking search results screen. parseIntent builds a SearchParkingResultFragment and
 * passes it the "bundle" intent extra as its arguments. initViews then puts that fragment into
 * ui_container, so parseIntent has to run first.
 */
package com.hikvision.park.search.result;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class SearchParkingResultActivity extends BaseActivity {

    /**
     * Created in parseIntent. It is only added to the container on first creation, not after a
     * restore.
     */
    private SearchParkingResultFragment fragment;

    @Override
    protected void parseIntent() {
        fragment = new SearchParkingResultFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        fragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_parking_result);
        // After recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate in ui_container.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }
}
