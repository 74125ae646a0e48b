/*
 * Hosts BookOrderCheckFragment in the common container, forwarding the intent's "bundle" extra as
 * the fragment's arguments. The fragment is added only on a fresh start.
 */
package com.hikvision.park.book.checkorder;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class BookOrderCheckActivity extends BaseActivity {
    @Override
    protected void parseIntent() {
    }

    @Override
    protected void loadContent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        Fragment fragment = new BookOrderCheckFragment();
        fragment.setArguments(bundle);
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy; the newly built one is then discarded.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }
}
