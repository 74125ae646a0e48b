/*
 * Edit screen for an owner's lock, opened from LockDetailFragment with the code under "lock_code".
 * On resume it asks ModifyLockPresenter to load the lock, and the presenter calls showLock only
 * for role type 1. showLock reveals the form, fills the code, alias and address, and attaches text
 * watchers that write each edit back into that same HikLock object. Confirm sends the lock's
 * current code, address and alias; on success a toast is shown and Back returns to the detail
 * screen.
 */
package com.hikvision.park.adminlock.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * 车锁基本信息
 */
public class ModifyLockFragment extends BaseMvpFragment<ModifyLockPresenter> implements
        ModifyLockView {

    @Override
    public ModifyLockPresenter createPresenter() {
        return new ModifyLockPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    private LinearLayout ownerLayout;
    private String lockCode;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Both a missing bundle and a missing or empty code throw, because loadLock needs the
        // code.
        if (null == bundle) {
            throw new RuntimeException("bundle is null!");
        }

        lockCode = bundle.getString("lock_code");
        if (TextUtils.isEmpty(lockCode)) {
            throw new RuntimeException("lock code is null!");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_modify_lock, container, false);
        ownerLayout = rootView.findViewById(R.id.owner_layout);
        // Hidden until showLock runs, so nothing is shown while loading, or at all if the
        // presenter skips a shared lock.
        ownerLayout.setVisibility(View.GONE);

        return rootView;

    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.lock_detail));
        super.onResume();
        // Called on every resume, but the presenter returns early once it holds a lock, so a
        // second resume does not fetch again.
        presenter.loadLock(lockCode);
    }

    @Override
    public void onModifyLockSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.modify_lock_success, true);
        Activity activity = getActivity();
        // Pops this fragment's back-stack entry, so LockDetailFragment resumes and reloads.
        activity.onBackPressed();
    }


    /**
     * 这里只会显示车主的详情，分享用户不能编辑车锁，没有显示车锁详情
     */
    @Override
    public void showLock(HikLock lock) {
        ownerLayout.setVisibility(View.VISIBLE);

        TextView lockNumnerTv = rootView.findViewById(R.id.lock_number_tv);
        lockNumnerTv.setText(lock.getLockCode());
        lockNumnerTv.setTextColor(getResources().getColor(R.color.textColorPrimary));

        AdvancedEditText lockAliasEdTv = rootView.findViewById(R.id.lock_alias_et);
        AdvancedEditText lockAddressEdTv = rootView.findViewById(R.id.lock_address_et);
        lockAliasEdTv.setText(lock.getLockAlias());
        lockAddressEdTv.setText(lock.getLockAddr());

        final Button confirmBtn = rootView.findViewById(R.id.confirm_btn);
        // Getters are read at click time, so the values sent are the ones the watchers last
        // stored, not the initial ones.
        confirmBtn.setOnClickListener(v -> presenter.modifyLock(lock.getLockCode(), lock
                .getLockAddr(), lock.getLockAlias()));

        // ModifyLockPresenter only calls showLock for role 1, so this branch applies only if a
        // role 2 lock reaches showLock another way.
        boolean isShareUser = null != lock.getRoleType() && lock.getRoleType() == 2;
        if (isShareUser) {
            lockAliasEdTv.setEnabled(false);
            lockAddressEdTv.setEnabled(false);
        }

        // Registered after setText, so filling the fields does not fire it, and the confirm button
        // keeps its initial state until the user types.
        lockAliasEdTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before checking, so an alias of "   " becomes "" and disables confirm,
                // while "Gate A " is stored and later sent as "Gate A".
                String alias = lockAliasEdTv.getText().toString().trim();
                confirmBtn.setEnabled(!TextUtils.isEmpty(alias));
                lock.setLockAlias(alias);
            }
        });


        lockAddressEdTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the alias, an empty address is stored and does not disable confirm.
                String address = lockAddressEdTv.getText().toString().trim();
                lock.setLockAddr(address);
            }
        });

    }


}
