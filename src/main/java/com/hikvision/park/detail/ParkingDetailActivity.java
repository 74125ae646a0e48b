/*
 * Hosts the parking-lot detail fragment and keeps the toolbar's collect icon in step with it.
 * parseIntent builds a fresh fragment carrying the lot id, with from_map set to false. initViews
 * either adopts the fragment the manager restored after recreation or adds the new one. Collect
 * and share menu clicks go to that fragment, which reports the collect state back through
 * onCollectStateChanged.
 */
package com.hikvision.park.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Hosts ParkingDetailFragment for the lot in the "park_id" extra. The fragment writes the lot name
 * into this toolbar's title; collect and share sit in the toolbar menu.
 */
public class ParkingDetailActivity extends BaseActivity
        implements ParkingDetailFragment.ParkingDetailListener {

    private ParkingDetailFragment fragment;
    private MenuItem collectionItem;
    /**
     * Last reported collect state, kept so the icon can be set correctly even if the fragment
     * reports before the menu exists.
     */
    private boolean collected;

    @Override
    protected void parseIntent() {
        fragment = new ParkingDetailFragment();
        Bundle args = new Bundle();
        args.putLong("park_id", getIntent().getLongExtra("park_id", 0L));
        args.putBoolean("from_map", false);
        fragment.setArguments(args);
        fragment.setListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_detail);
        setToolbarTitle("");
        // After recreation the manager already holds a fragment. Reusing it and re-attaching this
        // listener avoids adding a second copy, and the fragment built in parseIntent is then not
        // added.
        ParkingDetailFragment restored = (ParkingDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.ui_container);
        if (restored != null) {
            fragment = restored;
            fragment.setListener(this);
        } else {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_collection, menu);
        collectionItem = menu.findItem(R.id.collection);
        // Applies the cached state, since onCollectStateChanged may have run while collectionItem
        // was still null.
        onCollectStateChanged(collected);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.collection || item.getItemId() == R.id.share) {
            fragment.onMenuItemClick(item.getItemId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCollectStateChanged(boolean isCollected) {
        collected = isCollected;
        // collectionItem is null until the options menu is created; the state is still stored in
        // collected for that moment.
        if (collectionItem != null) {
            collectionItem.setIcon(isCollected ? R.drawable.chk_collect_checked
                    : R.drawable.chk_collect_unchecked);
        }
    }

    @Override
    public void onBagBookStateChanged(boolean canBag, boolean canBook) {

    }
}
