/*
 * Shows a looked-up lock for confirmation and adds it to the account. The lock and business type
 * come from the arguments in onCreate, which throws if the bundle or the lock is missing. On each
 * resume, the presenter receives the business type and then dispatches the lock by role. The owner
 * role gets alias and address inputs, and the beneficiary role gets read-only details. The confirm
 * button sends the lock's fields, which the text watchers keep in step with the inputs. The
 * presenter then calls showSuccess or showShareConfirm, and both end by finishing the activity.
 */
package com.hikvision.park.adminlock.add;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.adminlock.share.sharesetting.ShareSettingActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.SuccessDialog;
import com.hikvision.park.taiyuan.R;

public class ConfirmAddLockFragment extends BaseMvpFragment<ConfirmAddLockPresenter> implements ConfirmAddLockView {

    /**
     * The presenter callbacks and the listeners all use this object; the watchers write the alias
     * and address into it, so the confirm click sends the edited values.
     */
    private HikLock lock;
    private View rootView;
    private LinearLayout rootLayout;
    private AdvancedEditText aliasInput;
    private AdvancedEditText addressInput;
    private LinearLayout beneficiaryLayout;
    private LinearLayout ownerLayout;
    /**
     * Holds -1 when the argument is absent; it is passed to the presenter on every resume.
     */
    private int businessType;

    @Override
    public ConfirmAddLockPresenter createPresenter() {
        return new ConfirmAddLockPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_confirm_add_lock, container, false);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
        // The root layout stays hidden until showOwnerLock or showBeneficiaryLock fills in the
        // content, so a lock with an unhandled role shows nothing.
        rootLayout.setVisibility(View.GONE);
        aliasInput = (AdvancedEditText) (rootView.findViewById(R.id.lock_alias_et));
        addressInput = (AdvancedEditText) rootView.findViewById(R.id.lock_address_et);

        Button confirmAddLockButton = (Button) rootView.findViewById(R.id.confirm_add_lock_btn);
        confirmAddLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the lock's fields rather than the inputs; the watchers below copy the
                // trimmed input text into the lock.
                presenter.addLock(lock.getLockCode(), lock.getRoleType(),lock.getLockAddr(),lock.getLockAlias());
            }
        });
        aliasInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String alias = aliasInput.getText().toString().trim();
                // An empty trimmed alias disables confirm, but the alias is stored either way, so
                // clearing the field also clears the stored alias.
                if (TextUtils.isEmpty(alias)) {
                    confirmAddLockButton.setEnabled(false);
                } else {
                    confirmAddLockButton.setEnabled(true);
                }
                lock.setLockAlias(alias);
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String address = addressInput.getText().toString().trim();
                // The address has no emptiness check; an empty string is stored as it is.
                lock.setLockAddr(address);
            }
        });
        beneficiaryLayout = (LinearLayout) rootView.findViewById(R.id.lock_beneficiary_layout);
        ownerLayout = (LinearLayout) rootView.findViewById(R.id.owner_layout);

        return rootView;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.confirm_add_lock));
        super.onResume();
        // The business type is set first so that the add request's callback can read it;
        // dispatchLock runs on every resume, so the fields are refilled from the lock each time.
        presenter.setBusinessType(businessType);
        presenter.dispatchLock(lock);
    }

    @Override
    public void showOwnerLock(HikLock lock) {
        // Setting the inputs below fires the watchers, which copy the trimmed values back into
        // this lock and set the confirm button's state from the alias.
        this.lock = lock;
        rootLayout.setVisibility(View.VISIBLE);
        beneficiaryLayout.setVisibility(View.GONE);
        ownerLayout.setVisibility(View.VISIBLE);
        ((TextView)rootView.findViewById(R.id.lock_number_tv)).setText(this.lock.getLockCode());
        aliasInput.setText(this.lock.getLockAlias());
        addressInput.setText(this.lock.getLockAddr());
    }

    @Override
    public void showBeneficiaryLock(HikLock lock) {
        this.lock = lock;
        rootLayout.setVisibility(View.VISIBLE);
        beneficiaryLayout.setVisibility(View.VISIBLE);
        ownerLayout.setVisibility(View.GONE);
        ((TextView)rootView.findViewById(R.id.lock_alias_beneficiary_tv)).setText(lock.getLockAlias());
        ((TextView)rootView.findViewById(R.id.lock_address_beneficiary_tv)).setText(lock.getLockAddr());
        ((TextView)rootView.findViewById(R.id.lock_owner_alias_tv)).setText(lock.getOwnerName());
        ((TextView)rootView.findViewById(R.id.lock_share_validity_tv)).setText(lock.getEndValidDate());
    }

    @Override
    public void showSuccess() {
        SuccessDialog successDialog = new SuccessDialog(hostActivity);
        successDialog.setMessage(R.string.congratulation_for_add_lock_success);
        // Closing the dialog in any way finishes the activity, which ends the add flow.
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        successDialog.show();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or lock fails at once, because onResume and the listeners use the lock
        // without checking it.
        Bundle bundle = getArguments();
        if(bundle!=null) {
            lock = (HikLock) bundle.getSerializable("hik_lock");
            businessType = bundle.getInt("scan_business_type",-1);
            if (lock == null) {
                throw new RuntimeException("lock is null!");
            }
        }else{
            throw new RuntimeException("bundle is null!");
        }
    }

    @Override
    public void showShareConfirm() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(getString(R.string.add_lock_success_confirm_open_share));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirmed) {
                // Either choice finishes the activity; only a confirm first opens share settings
                // for this lock, with is_show_lock_detail passed as false.
                if (isConfirmed) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hik_lock", lock);
                    Intent intent = new Intent(getActivity(), ShareSettingActivity.class);
                    intent.putExtra("is_show_lock_detail", false);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }
}
