/*
 * Hosts a new BookParkingListFragment in the order-list layout. It reads no extras and loads
 * nothing itself, because the fragment and its presenter drive locating and loading.
 */
package com.hikvision.park.book;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class BookParkingListActivity extends BaseActivity {

	@Override
    protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_parking_list);
		if (savedInstanceState == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new BookParkingListFragment(), R.id.ui_container);
		}
	}

	@Override
	protected void parseIntent() {
		
	}

	@Override
    protected void loadContent() {
		
	}

}
