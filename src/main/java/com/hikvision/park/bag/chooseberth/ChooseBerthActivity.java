/*
 * Opens the berth picker. The intent's "bundle" extra becomes the arguments of a
 * ChooseBerthFragment built in parseIntent, and parseIntent must therefore run before initViews,
 * which reads that fragment.
 */
package com.hikvision.park.bag.chooseberth;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ChooseBerthActivity extends BaseActivity {

    private ChooseBerthFragment chooseBerthFragment;
    @Override
    protected void parseIntent() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        chooseBerthFragment = new ChooseBerthFragment();
        chooseBerthFragment.setArguments(bundle);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // The fragment is added only on a fresh start; after recreation the restored fragment
        // stays and the newly built one goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    chooseBerthFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

}
