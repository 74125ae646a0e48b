/*
 * Hosts the bill-choosing list. The intent's request_type is copied into a new
 * BillChooseListFragment's arguments, and that fragment is added to the container on first
 * creation only.
 */
package com.hikvision.park.customerservice.bill.chooselist;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 选择停车记录列表Activity
 *
 * @see BillChooseListFragment
 */
public class BillChooseListActivity extends BaseActivity {
    private BillChooseListFragment billChooseListFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_pay_record_list);
        // Skipped when state is restored, because the fragment manager brings back the earlier
        // fragment; initViews needs parseIntent to have created the fragment first.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    billChooseListFragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        int requestType = getIntent().getIntExtra("request_type", -1);
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", requestType);
        billChooseListFragment = new BillChooseListFragment();
        billChooseListFragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {

    }

}
