/*
 * Shows one booking order's detail as a full screen: parseIntent copies the order_no extra into
 * the arguments of a new BookDetailFragment, and initViews adds that fragment to ui_container.
 */
package com.hikvision.park.user.book;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Hosts BookDetailFragment for the order named by the "order_no" extra.
 */
public class BookDetailActivity extends BaseActivity {

    private BookDetailFragment fragment;

    @Override
    protected void parseIntent() {
        fragment = new BookDetailFragment();
        Bundle args = new Bundle();
        args.putString("order_no", getIntent().getStringExtra("order_no"));
        fragment.setArguments(args);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // When the activity is recreated, the fragment manager restores the fragment added before,
        // so adding the new one again would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
