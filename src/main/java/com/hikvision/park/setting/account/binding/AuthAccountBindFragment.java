/*
 * Shows the user's bindable third-party accounts as a list and turns taps into binding actions on
 * the presenter. The presenter loads the accounts and hands its own list to showAuthAccounts,
 * which builds the adapter over that list. Later loads refill the same list and call
 * refreshAuthAccounts, which only notifies the adapter. Tapping a bound row asks for confirmation
 * before sending the bind-state change, and tapping an unbound row starts authorization. The
 * presenter reports a missing app or a failed authorization back through the two toast methods.
 */
package com.hikvision.park.setting.account.binding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.AuthAccountInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class AuthAccountBindFragment extends BaseMvpFragment<AuthAccountBindPresenter> implements AuthAccountBindView {

    /**
     * Filled by the generated binding in onCreateView and set to null again by unbind in
     * onDestroyView.
     */
    @BindView(R.id.auth_account_list_recycler_view)
    RecyclerView mAuthAccountListRecyclerView;

    /**
     * Kept from onCreateView so onDestroyView can release the view references; the binding throws
     * if unbind is called a second time.
     */
    Unbinder unbinder;

    @Override
    public AuthAccountBindPresenter createPresenter() {
        return new AuthAccountBindPresenter();
    }

    /**
     * Each call starts a fresh account load through the presenter and then returns false.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadAuthAccounts();
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_account_bind, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must come after ButterKnife.bind, since the RecyclerView field stays null until the
        // binding fills it.
        mAuthAccountListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAuthAccountListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.third_auth_account_binding));
    }

    /**
     * Builds a new adapter over the given list on every call. The click listener reads rows from
     * that same list, so it must be the presenter's list, which later loads clear and refill in
     * place.
     */
    @Override
    public void showAuthAccounts(final List<AuthAccountInfo> accounts) {
        CommonAdapter<AuthAccountInfo> adapter = new CommonAdapter<AuthAccountInfo>(getActivity(), R.layout.auth_account_bind_list_item_layout, accounts) {
            @Override
            protected void bindItem(ViewHolder holder, AuthAccountInfo item, int position) {
                holder.setText(R.id.auth_account_item_tv, item.getAuthName());
                TextView accountItemTv = holder.getView(R.id.auth_account_item_tv);
                // Every row gets the WeChat logo because the presenter keeps only accounts of type
                // 1.
                accountItemTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wx_logo, 0, 0, 0);
                // A bind state of 1 shows the bound text in light gray; any other value shows the
                // not-bound text in light blue.
                holder.setText(R.id.auth_account_bind_state_tv, getBindStateText(item.getBindState()));
                holder.setTextColor(R.id.auth_account_bind_state_tv, getBindStateColor(item.getBindState()));
            }

            private String getBindStateText(Integer bindState) {
                return getString(bindState == 1 ? R.string.has_binded : R.string.not_bind_yet);
            }

            private int getBindStateColor(Integer bindState) {
                return getResources().getColor(bindState == 1 ? R.color.form_light_gray : R.color.light_blue);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Reads the row from the list's current contents, which the presenter may have
                // cleared and refilled since the adapter was built.
                final AuthAccountInfo info = accounts.get(position);
                // For a bound account, the user confirms first and then the bind-state change is
                // sent with its id and type; the confirmation text names the account.
                if (info.getBindState() == 1) {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
                    confirmDialog.setContent(getString(R.string.confirm_to_unbind_auth_account, info.getAuthName()));
                    confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(boolean confirmed) {
                            // Only a true result sends the request.
                            if (confirmed) {
                                presenter.bindAccountOfType(info.getAuthId(), info.getAuthType());
                            }
                        }
                    });
                    confirmDialog.show(getChildFragmentManager(), null);
                } else {
                    // For an unbound account, authorization starts for its type; the presenter
                    // either opens the third-party login or reports the app as not installed.
                    presenter.authorize(info.getAuthType());
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        mAuthAccountListRecyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshAuthAccounts() {
        // The presenter calls this only after its first load has gone through showAuthAccounts, so
        // an adapter is already set and already holds the refilled list.
        mAuthAccountListRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Type 1 puts the WeChat name in the message. Any other type falls back to the generic
     * authorize label, so type 2 gives the not-installed message with that label.
     */
    @Override
    public void showAppNotInstalled(int authTypes) {
        // 1 代表微信
        int nameResId = authTypes == 1 ? R.string.wxchat : R.string.authorize;
        String appName = getString(nameResId);
        String hintMsg = getString(R.string.app_not_installed_format, appName);
        ToastUtils.showShortToast(getActivity(), hintMsg, false);
    }

    @Override
    public void showAuthFailed() {
        // Shown when the authorization step reports an error.
        ToastUtils.showShortToast(getActivity(), R.string.auth_login_fail, false);
    }
}
