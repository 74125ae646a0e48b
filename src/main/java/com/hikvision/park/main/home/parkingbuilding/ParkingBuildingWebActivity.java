/*
 * Shows the parking building page in a web view fragment hosted by this activity, under a fixed
 * toolbar title. The presenter supplies the address by calling loadUrl, which creates and adds the
 * fragment; until that happens, back presses are also reported to the presenter.
 */
package com.hikvision.park.main.home.parkingbuilding;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.activity.CommonWebViewFragment;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.taiyuan.R;

public class ParkingBuildingWebActivity extends BaseMvpActivity<ParkingBuildingPresenter> implements ParkingBuildingView {

    private CommonWebViewFragment webFragment;

    @Override
    public ParkingBuildingPresenter createPresenter() {
        return new ParkingBuildingPresenter();
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected boolean needsRefresh() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web_view);
        setToolbarTitle(getString(R.string.parking_building));
    }

    @Override
    public void loadUrl(String data) {
        webFragment = new CommonWebViewFragment();
        Bundle bundle = new Bundle();
        // The address travels to the fragment in its arguments under the key web_url.
        bundle.putString("web_url", data);
        webFragment.setArguments(bundle);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                webFragment, R.id.ui_container);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs in both cases; presenter.onBack runs only while loadUrl has not
        // yet created a fragment.
        if (webFragment == null) {
            presenter.onBack();
        }
        super.onBackPressed();
    }

}
