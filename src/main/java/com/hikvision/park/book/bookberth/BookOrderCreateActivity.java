/*
 * Hosts the booking order fragment in the shared container layout and passes the "bundle" extra
 * along as the fragment's arguments. If that bundle is missing, startup stops with an exception.
 */
package com.hikvision.park.book.bookberth;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class BookOrderCreateActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // 获取传递参数
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            throw new RuntimeException("Book order create bundle is null");
        }
        BookOrderCreateFragment fragment = new BookOrderCreateFragment();
        fragment.setArguments(bundle);
        // The fragment is only added on a fresh start. After recreation the fragment manager
        // restores the earlier instance, so this new one goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
