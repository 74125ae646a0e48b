/*
 * Shows one lock's details, identified by the "hik_lock_code" argument. Each onResume asks
 * LockDetailPresenter to load the lock, and the presenter calls back showOwnerLock for role type 1
 * or showBeneficiaryLock for role type 2. Each of these fills its own layout and stores the lock.
 * The stored lock then drives the options menu and the share row: the modify item appears only for
 * role 1 and swaps in ModifyLockFragment. The delete button asks for confirmation, then deletes
 * through the presenter and closes the screen on success.
 */
package com.hikvision.park.adminlock.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.adminlock.share.ShareHomepageActivity;
import com.hikvision.park.adminlock.share.sharesetting.ShareSettingActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

public class LockDetailFragment extends BaseMvpFragment<LockDetailPresenter> implements
        LockDetailView {

    @Override
    public LockDetailPresenter createPresenter() {
        return new LockDetailPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }


    private LinearLayout ownerLayout;
    private LinearLayout beneficiaryLayout;
    private Button deleteLockBtn;
    private String lockCode;
    private View rootView;
    /**
     * Last lock handed back by the presenter; it is null until the first load finishes, so until
     * then the options menu stays empty and the share row has no listener.
     */
    private HikLock lock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        // Missing arguments, or a missing or empty lock code, throw at once instead of loading a
        // lock with no code.
        if (null == bundle) {
            throw new RuntimeException("bundle is null!");
        }
        lockCode = bundle.getString("hik_lock_code");
        if (TextUtils.isEmpty(lockCode)) {
            throw new RuntimeException("lock is null!");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means each rebuild, including the one triggered from showOwnerLock,
        // starts empty, so the modify item is never added twice.
        menu.clear();
        if (null != lock && null != lock.getRoleType() && lock.getRoleType() == 1) {
            inflater.inflate(R.menu.modify_lock, menu);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lock_detail, container, false);
        deleteLockBtn = rootView.findViewById(R.id.delete_lock_btn);
        // The dialog callback receives false on cancel, so only a confirmed choice sends the
        // delete request with the code read in onCreate.
        deleteLockBtn.setOnClickListener(v -> {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
            dialog.setContent(getString(R.string.confirm_delete_lock));
            dialog.setOnConfirmListener(confirmed -> {
                if (!confirmed) {
                    return;
                }
                presenter.deleteLock(lockCode);
            });
            // Shown through the child fragment manager so the dialog belongs to this fragment.
            dialog.show(getChildFragmentManager(), null);
        });
        ownerLayout = rootView.findViewById(R.id.owner_layout);
        beneficiaryLayout = rootView.findViewById(R.id.beneficiary_layout);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.modify_lock) {
            // Replaces this fragment inside the activity's ui_container and passes the code under
            // "lock_code", the key ModifyLockFragment reads. The back-stack entry lets Back return
            // here, and onResume then reloads the details.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment lockBasicInfoFragment = new ModifyLockFragment();
            Bundle bundle = new Bundle();
            bundle.putString("lock_code", lockCode);
            lockBasicInfoFragment.setArguments(bundle);
            transaction.replace(R.id.ui_container, lockBasicInfoFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            return true;
        }
        // False lets other handlers process items this fragment does not own.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lock_detail));
        // Runs on every resume, so the screen reloads after coming back from editing or sharing.
        // The presenter decides whether a request is actually made.
        presenter.loadLockDetail(lockCode);
    }


    /**
     * 删除车锁成功
     */
    @Override
    public void onDeleteLockSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.delete_lock_success, true);
        // Deletion succeeded: leaves the detail screen through the host activity's back handling.
        getActivity().onBackPressed();
    }

    /**
     * 我是车锁主人
     */
    @Override
    public void showOwnerLock(HikLock lock) {
        // Stored so the menu check and the share click below see this lock.
        this.lock = lock;
        ownerLayout.setVisibility(View.VISIBLE);
        beneficiaryLayout.setVisibility(View.GONE);
        deleteLockBtn.setVisibility(View.VISIBLE);

        TextView lockCodeTv = rootView.findViewById(R.id.lock_number_tv);
        lockCodeTv.setText(lock.getLockCode());
        lockCodeTv.setTextColor(getResources().getColor(com.hikvision.common.R.color.txt_black_color));

        TextView tv = rootView.findViewById(R.id.lock_alias_owner_tv);
        tv.setText(lock.getLockAlias());

        tv = rootView.findViewById(R.id.lock_owner_address_tv);
        tv.setText(lock.getLockAddr());

        RelativeLayout shareLockText = rootView.findViewById(R.id.share_lock_layout);
        // The lambda reads this.lock when clicked, so a later load replaces the lock it acts on.
        shareLockText.setOnClickListener(v -> presenter.navigateByShareState(this.lock));

        // Rebuilds the menu now that lock is set, so a role 1 lock gets the modify item.
        getActivity().supportInvalidateOptionsMenu();

    }

    /**
     * 我是分享用户（受益方）
     */
    @Override
    public void showBeneficiaryLock(HikLock lock) {
        // Hides the owner fields and shows the read-only beneficiary fields; the delete button is
        // visible for this role too.
        this.lock = lock;
        ownerLayout.setVisibility(View.GONE);
        beneficiaryLayout.setVisibility(View.VISIBLE);
        deleteLockBtn.setVisibility(View.VISIBLE);

        TextView lockAliasTv = rootView.findViewById(R.id.lock_alias_beneficiary_tv);
        lockAliasTv.setText(lock.getLockAlias());

        lockAliasTv =  rootView.findViewById(R.id.lock_address_beneficiary_tv);
        lockAliasTv.setText(lock.getLockAddr());

        lockAliasTv = rootView.findViewById(R.id.lock_owner_alias_tv);
        lockAliasTv.setText(lock.getOwnerName());

        lockAliasTv =  rootView.findViewById(R.id.lock_share_validity_tv);
        // The end date is displayed exactly as the string the lock holds.
        lockAliasTv.setText(lock.getEndValidDate());

    }

    /**
     * 跳转到分享主页
     */
    @Override
    public void navigateToShareHomepage(HikLock lock) {
        Intent intent = new Intent(getActivity(), ShareHomepageActivity.class);
        Bundle bundle = new Bundle();
        // The whole lock is passed as a Serializable under "hik_lock", inside a "bundle" extra.
        bundle.putSerializable("hik_lock", lock);
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 分享设置
     */
    @Override
    public void navigateToShareSetting(HikLock lock) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("hik_lock", lock);
        Intent intent = new Intent(getActivity(), ShareSettingActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}
