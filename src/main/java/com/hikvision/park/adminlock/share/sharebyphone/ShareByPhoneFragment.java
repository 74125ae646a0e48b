/*
 * Lets the user share a lock with another phone number, either typed in or picked from contacts.
 * The confirm button stays disabled while the field is empty. When pressed, it sends the trimmed
 * number and the lock code to presenter.addBeneficiary, and onAddSuccess then shows a toast and
 * closes the activity. The contacts menu item checks the permission first: when access is
 * available it opens the phone picker, and getPhoneNumberFromUri reads the picked result into the
 * field. When access is refused, a dialog appears that can open the app's settings page.
 */
package com.hikvision.park.adminlock.share.sharebyphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.StringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

public class ShareByPhoneFragment extends BaseMvpFragment<ShareByPhonePresenter> implements ShareByPhoneView {
    // 权限申请后的返回码
    private static final int PERMISSION_REQUEST_CODE = 7;
    /**
     * Kept so that a second prompt can dismiss the previous one before showing its own.
     */
    private ConfirmDialog permissionDialog;
    private AdvancedEditText phoneInput;
    private Button ensureButton;
    /**
     * Set in onCreate from the hik_lock argument. onCreate throws if it is missing, so later code
     * uses it without a check.
     */
    private HikLock lock;

    private void pickContact() {
        Intent i = new Intent(Intent.ACTION_PICK);
        // Limits the picker to phone entries, so the returned Uri refers to a phone data row that
        // has a number column.
        i.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(i, 0);
    }

    /**
     * 根据联系人Uri查询联系人手机号
     */
    public static String getPhoneNumberFromUri(Context context, Uri uri) {
        // Stays empty if the query returns no cursor or no rows, lacks the number column, or holds
        // a null number. Callers therefore always get a non-null string.
        String phoneNumber = "";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (null == cursor
                    || !cursor.moveToFirst()) {
                return phoneNumber;
            }
            // Only the first row is read. The column names are scanned for Phone.NUMBER, and the
            // loop stops at the first match.
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                if (TextUtils.equals(names[i], ContactsContract.CommonDataKinds.Phone.NUMBER)) {
                    String number = cursor.getString(cursor.getColumnIndex(names[i]));

                    if (null != number) {
                        phoneNumber = number;
                        //消除格式
                        phoneNumber = StringUtils.getDigitsFromText(phoneNumber);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and the method returns whatever value was set
            // before the failure.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneNumber;
    }

    private void showPermissionDialog() {
        // Any earlier dialog that is not hidden is dismissed, so repeated refusals leave one
        // dialog rather than a stack of them.
        if (permissionDialog != null && !permissionDialog.isHidden()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new ConfirmDialog();
        permissionDialog.setContent(getString(R.string.open_contacts_permission));
        permissionDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.open_permission));
        permissionDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean ensure) {
                if (ensure) {
                    //打开设置应用信息页，让用户手动设置权限
                    OpenPermissionSettingHelper permissionHelper = new OpenPermissionSettingHelper();
                    permissionHelper.openPermissionSetting(getActivity());
                }
            }
        });
        permissionDialog.show(getChildFragmentManager(),null);
    }
    @Override
    public ShareByPhonePresenter createPresenter() {
        return new ShareByPhonePresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result with data is treated as a contact
        // pick. A cancelled pick leaves the field as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri contactData = data.getData();
            String phoneNumber = getPhoneNumberFromUri(getActivity(), contactData);
            phoneInput.setText(phoneNumber);
            // Moves the cursor to the end of the inserted number; for an empty result the position
            // is 0.
            phoneInput.setSelection(phoneNumber.length());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("bundle is null！");
        }
        lock = (HikLock) bundle.getSerializable("hik_lock");
        if (lock == null) {
            throw new RuntimeException("HikLock is null！");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.telephone_list, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_share_by_phone, container, false);
        phoneInput = (AdvancedEditText) view.findViewById(R.id.phone_number_et);
        ensureButton = (Button) view.findViewById(R.id.ensure_btn);
        // Starts disabled because the field begins empty. The watcher below enables it once text
        // appears.
        ensureButton.setEnabled(false);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i1) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i1) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both tests read the same text, so the button is enabled exactly when the field
                // is non-empty. Text set by onActivityResult also passes through here.
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ensureButton.setEnabled(false);
                } else {
                    ensureButton.setEnabled(true);
                }
            }
        });
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are removed before the number and lock code go to
                // the presenter.
                String phone = phoneInput.getText().toString().trim();
                presenter.addBeneficiary(phone, lock.getLockCode());
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, even for items other than the contacts entry.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.telephone_list) {
            PermissionUtils.checkPermissionStatus(this, PERMISSION_REQUEST_CODE, new PermissionUtils.OnPermissionStateListener() {
                @Override
                public void onPermissionStateListener(int requestCode, int permissionState) {
                    // Denied shows the settings dialog and granted opens the picker. Unavailable
                    // and any other value do nothing.
                    switch (permissionState) {
                        case PermissionUtils.STATE_UNAVAILABLE:
                            break;
                        case PermissionUtils.STATE_DENIED:
                            showPermissionDialog();
                            break;
                        case PermissionUtils.STATE_GRANTED:
                            pickContact();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result for code 7 is handled. An empty or denied first result shows the
        // settings dialog.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.share_by_phone));
    }

    @Override
    public void onAddSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.add_lock_beneficiary_by_phone_success, true);
        // Closing the activity returns to the screen that started it.
        getActivity().finish();
    }
}
