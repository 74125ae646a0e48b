/*
 * Base for plain fragments. onCreate caches the host activity and the shared UserInfoManager.
 * Every resume and pause records a page start or end under the subclass's simple name, and
 * setToolbarTitle installs the fragment's own toolbar as the host's action bar. By default back
 * presses are declined, so BaseActivity pops the back stack or finishes.
 */
package com.hikvision.park.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.taiyuan.R;

public abstract class BaseFragment extends Fragment implements BackPressHandler {

    /**
     * Set in onCreate from getActivity().
     */
    protected FragmentActivity hostActivity;
    protected UserInfoManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication application = (GlobalApplication) getActivity().getApplication();
        hostActivity = getActivity();
        session = UserInfoManager.getInstance(getActivity());
    }

    /**
     * Returning false leaves back handling to the activity; override and return true to consume
     * the press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.recordPageEnd(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the subclass's simple name, so renaming a subclass changes what is
        // reported.
        AnalyticsHelper.recordPageStart(getActivity(), getClass().getSimpleName());
    }

    /**
     * Does nothing until the fragment's view exists, because getView is null before then; the
     * toolbar must be in this fragment's layout.
     */
    protected void setToolbarTitle(String title) {
        View view = getView();
        if (view != null) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            if (toolbar != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
                TextView titleView = (TextView) toolbar.findViewById(butterknife.R.id.title);
                titleView.setText(title);
            }
        }
    }

}
