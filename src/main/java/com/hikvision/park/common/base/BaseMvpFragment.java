/*
 * MVP base fragment that follows BaseMvpActivity's presenter lifecycle and refresh rule, but
 * detaches the presenter in onDestroyView. It adds login gating: runAfterLogin either runs an
 * action now or stores it and opens the login screen. startActivityAfterLogin either opens the
 * target or sends it to the login screen, and onActivityResult starts that target when request
 * 4096 returns OK. The toolbar helpers install the fragment's toolbar as the host's action bar
 * with the default title hidden.
 */
package com.hikvision.park.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.taiyuan.R;

public abstract class BaseMvpFragment<T extends BasePresenter> extends MvpFragmentBaseView
        implements BackPressHandler {

    protected T presenter;
    protected FragmentActivity hostActivity;
    protected UserInfoManager session;
    /**
     * Set only when initActionBar finds a toolbar; otherwise it stays null.
     */
    protected ActionBar actionBar;
    /**
     * Holds one action; a second runAfterLogin before login replaces the first.
     */
    private PendingAction pendingAction;
    private boolean firstResume = true;
    private boolean refreshing = false;
    private boolean pendingRefresh = false;

    /**
     * 刷新数据
     *
     * @return 是否正在刷新
     */
    public abstract boolean needsRefresh();

    /**
     * Presenter初始化 不能为null
     *
     * @return T
     */
    public abstract T createPresenter();

    protected void initActionBar() {
        View view = getView();
        if (view != null) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            if (toolbar != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        }
    }

    /**
     * If the user is not logged in, the action waits until some later onResume sees a logged-in
     * session, then runs once; cancelling login leaves it pending.
     */
    protected void runAfterLogin(PendingAction action) {
        if (session.isLoggedIn()) {
            action.execute();
        } else {
            pendingAction = action;
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("has_login", true);
            startActivityForResult(intent, 4096);
        }
    }

    protected void startActivityAfterLogin(Class<?> clazz) {
        startActivityAfterLogin(clazz, null);
    }

    /**
     * A null class does nothing. Both paths deliver the bundle under "bundle", so the target reads
     * its data the same way either way.
     */
    protected void startActivityAfterLogin(Class<?> clazz, Bundle bundle) {
        if (clazz == null) {
            return;
        }
        if (session.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), clazz);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Class is Serializable, so it travels on the login intent and comes back in the
            // result data.
            intent.putExtra("target_class", clazz);
            intent.putExtra("target_fragment_bundle", bundle);
            startActivityForResult(intent, 4096);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4096 && resultCode == Activity.RESULT_OK && data != null) {
            Class clazz = (Class) data.getSerializableExtra("target_class");
            Bundle bundle = data.getBundleExtra("target_fragment_bundle");
            if (clazz != null) {
                Intent intent = new Intent(getActivity(), clazz);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication application = (GlobalApplication) getActivity().getApplication();
        hostActivity = getActivity();
        session = UserInfoManager.getInstance(getActivity());
        // Created in onCreate, before any view exists; the presenter is attached only in onResume.
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter outlives the view: it is detached here and reattached in the next onResume
        // after the view is rebuilt.
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.recordPageEnd(getActivity(), getClass().getSimpleName());
        presenter.dispose();
        hideLoading();
        if (refreshing) {
            pendingRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.recordPageStart(getActivity(), getClass().getSimpleName());
        presenter.attachView(this);
        // A pending login action runs before the refresh check and is then cleared, so it runs
        // only once.
        if (pendingAction != null && session.isLoggedIn()) {
            pendingAction.execute();
            pendingAction = null;
        }
        // Same rule as BaseMvpActivity: refresh on the first resume, or again if a pause
        // interrupted a refresh in progress.
        if (firstResume || pendingRefresh) {
            firstResume = false;
            pendingRefresh = false;
            refreshing = needsRefresh();
        }
    }

    protected void setToolbarTitle(String title) {
        // Makes the toolbar the action bar with its default title hidden before the custom title
        // view is filled in.
        initActionBar();
        View view = getView();
        if (view != null) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            TextView titleView = (TextView) toolbar.findViewById(butterknife.R.id.title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    public interface PendingAction {
        void execute();
    }

}
