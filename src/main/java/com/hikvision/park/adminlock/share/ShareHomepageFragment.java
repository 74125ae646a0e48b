/*
 * Share menu for one lock, which must arrive as a serializable HikLock under hik_lock in the
 * arguments. Each button builds a bundle that holds the lock code. The share-code and share-info
 * buttons swap their fragment into ui_container with a back-stack entry. The settings and by-phone
 * buttons start an activity that also receives the whole lock.
 */
package com.hikvision.park.adminlock.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.adminlock.share.sharebyphone.ShareByPhoneActivity;
import com.hikvision.park.adminlock.share.sharecode.ShareCodeFragment;
import com.hikvision.park.adminlock.share.shareinfo.ShareInfoFragment;
import com.hikvision.park.adminlock.share.sharesetting.ShareSettingActivity;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.taiyuan.R;

public class ShareHomepageFragment extends BaseFragment implements View.OnClickListener {
    private HikLock lock;

    @Override
    public void onClick(View v) {
        // The transaction is begun for every click but committed only for the two fragment cases.
        // The activity cases and unknown ids return before commit.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment;

        Bundle bundle = new Bundle();
        // Every target gets the lock code as a string under lock_code.
        bundle.putString("lock_code", lock.getLockCode());
        Intent intent;

        switch (v.getId()) {
            case R.id.share_btn:
                fragment = new ShareCodeFragment();
                break;
            case R.id.share_info_btn:
                fragment = new ShareInfoFragment();
                break;
            case R.id.share_setting_btn:
                // The activity targets also need the whole lock, added under hik_lock next to
                // lock_code and wrapped in the bundle extra.
                bundle.putSerializable("hik_lock", lock);
                intent = new Intent(getActivity(), ShareSettingActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                return;
            case R.id.share_by_phone_btn:
                bundle.putSerializable("hik_lock", lock);
                intent = new Intent(getActivity(), ShareByPhoneActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                return;
            default:
                return;
        }

        fragment.setArguments(bundle);
        // This replaces whatever fragment is in ui_container, which is where the hosting activity
        // added this one.
        transaction.replace(R.id.ui_container, fragment);
        // The back-stack entry lets Back return to this menu instead of leaving the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Both checks fail fast, so onClick can use lock without a null test.
        if (bundle == null) {
            throw new RuntimeException("bundle is null！");
        }
        lock = (HikLock)bundle.getSerializable("hik_lock");
        if (lock == null) {
            throw new RuntimeException("lock is null！");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_homepage, container, false);
        Button shareBtn = (Button) view.findViewById(R.id.share_btn);
        Button shareInfoBtn = (Button) view.findViewById(R.id.share_info_btn);
        Button shareSettingBtn = (Button) view.findViewById(R.id.share_setting_btn);
        Button shareByPhoneBtn = (Button) view.findViewById(R.id.share_by_phone_btn);
        shareBtn.setOnClickListener(this);
        shareInfoBtn.setOnClickListener(this);
        shareSettingBtn.setOnClickListener(this);
        shareByPhoneBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.lock_share));
        super.onResume();
    }
}
