/*
 * Screen for entering a lock code by hand. The confirm button is enabled only while the trimmed
 * code is non-empty. Pressing it asks AddLockPresenter to look the code up, and the presenter
 * calls showLock with the result. showLock swaps this fragment for ConfirmAddLockFragment in the
 * activity's ui_container and keeps it on the back stack. Tapping the scan area opens the QR
 * scanner instead and closes this activity.
 */
package com.hikvision.park.adminlock.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.qrcode.ScanQRCodeActivity;
import com.hikvision.park.taiyuan.R;

public class AddLockFragment extends BaseMvpFragment<AddLockPresenter> implements AddLockView {


    /**
     * Both fields are set in onCreateView; the text watcher and the click listeners read them
     * afterwards.
     */
    private AdvancedEditText codeInput;
    private Button confirmButton;

    @Override
    public AddLockPresenter createPresenter() {
        return new AddLockPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_lock, container, false);
        codeInput = (AdvancedEditText) rootView.findViewById(R.id.code_et);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input made only of whitespace counts as empty and
                // disables the button.
                String inputCode = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }
        });

        ((RelativeLayout) rootView.findViewById(R.id.scan_layout)).setOnClickListener(v -> startScan());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed code, the same value that the watcher checked to enable the
                // button.
                presenter.queryLock(codeInput.getText().toString().trim());
            }
        });
        return rootView;
    }

    private void startScan() {
        Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
        Bundle bundle = new Bundle();
        // Passed inside the "bundle" extra, with the same key and value that showLock passes to
        // the confirm screen.
        bundle.putInt("scan_business_type", 1);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
        // Finishing here removes the manual-entry screen, so leaving the scanner does not come
        // back to it.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        // The toolbar title is set before super.onResume runs.
        setToolbarTitle(getString(R.string.add_lock_hand));
        super.onResume();
    }

    @Override
    public void showLock(HikLock lock) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new ConfirmAddLockFragment();
        Bundle bundle = new Bundle();
        // ConfirmAddLockFragment reads this as businessType; with value 1 and owner role 1, a
        // successful add leads to the share prompt.
        bundle.putInt("scan_business_type", 1);
        bundle.putSerializable("hik_lock",lock);
        fragment.setArguments(bundle);
        ft.replace(R.id.ui_container, fragment);
        // Adding the transaction to the back stack lets Back return from the confirm screen to
        // code entry.
        ft.addToBackStack(null);
        ft.commit();
    }
}
