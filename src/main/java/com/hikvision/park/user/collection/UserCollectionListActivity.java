/*
 * Hosts the favourites list screen by placing a UserCollectionListFragment into the ui_container
 * of its layout.
 */
package com.hikvision.park.user.collection;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class UserCollectionListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstance) {
        setContentView(R.layout.activity_user_collection_list);
        UserCollectionListFragment collectionListFragment = new UserCollectionListFragment();
        // Only added on a fresh start; after recreation the fragment manager restores the earlier
        // fragment into the container, and adding again would stack a second one.
        if (savedInstance == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), collectionListFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
