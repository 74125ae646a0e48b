/*
 * Hosts the audit info fragment, passing it the intent's "bundle" extra as arguments. The screen
 * closes itself when a local broadcast with action "com.close.activity" arrives. The receiver is
 * registered in parseIntent and unregistered in onDestroy.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class AuditInfoActivity extends BaseActivity {

  private AuditInfoFragment auditInfoFragment;

  /**
   * Finishes this screen on the close broadcast, whatever extras that intent carries.
   */
  private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      finish();
    }
  };

  @Override
  protected void loadContent() {
  }

  @Override
  protected void parseIntent() {
    Intent intent = getIntent();
    Bundle bundle = intent.getBundleExtra("bundle");
    auditInfoFragment = new AuditInfoFragment();
    auditInfoFragment.setArguments(bundle);
    // The receiver is registered through LocalBroadcastManager, so only broadcasts sent within
    // this app reach it.
    LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,
        new IntentFilter("com.close.activity"));

  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_common);
    // On recreation the fragment manager restores the existing fragment, so adding again would
    // stack a second copy; the fragment built in parseIntent then goes unused.
    if (savedInstanceState == null) {
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), auditInfoFragment,
          R.id.ui_container);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
  }
}
