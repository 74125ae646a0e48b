/*
 * Hosts SuitableParkingListFragment in the common container layout and passes on the park_id and
 * busi_type extras it received as the fragment's arguments. Both values default to 0 when the
 * extras are absent.
 */
package com.hikvision.park.bag.suitableparkings;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 适用停车场列表页面
 */
public class SuitableParkingListActivity extends BaseActivity {

    /**
     * Created in parseIntent and added to the container by initViews, so parseIntent must run
     * first or the fragment is null.
     */
    private SuitableParkingListFragment fragment;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        long parkId = intent.getLongExtra("park_id", 0);
        int busiType = intent.getIntExtra("busi_type", 0);
        Bundle args = new Bundle();
        args.putLong("park_id", parkId);
        args.putInt("busi_type", busiType);
        fragment = new SuitableParkingListFragment();
        fragment.setArguments(args);
    }

    @Override
    protected void loadContent() {
    }

}
