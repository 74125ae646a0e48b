/*
 * Lets the user resend an issued invoice to an email address. The InvoiceInfo passed in the
 * arguments supplies the prefilled address and the invoice id. The send button passes the trimmed
 * address and id to the presenter, which validates the address and then calls back with
 * onSendSuccess or showEmailIllegal. A text watcher disables the button while the field is blank.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.sendinvoiceagain;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

public class SendInvoiceAgainFragment extends BaseMvpFragment<SendInvoiceAgainPresenter> implements SendInvoiceAgainView {

    private InvoiceInfo invoiceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get invoice info
        invoiceInfo = (InvoiceInfo) getArguments().getSerializable("invoiceInfo");
        // The fragment cannot work without the serialized invoice and its id under "invoiceInfo",
        // so creation fails fast instead of failing later on the send tap.
        if (invoiceInfo == null || invoiceInfo.getInvoiceId() == null) {
            throw new RuntimeException("invoice or invoice id is null!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_send_invoice_again, container, false);
        final AdvancedEditText emailEt = (AdvancedEditText) rootView.findViewById(R.id.email_address_et);
        final Button sendButton = (Button) rootView.findViewById(R.id.send_invoice_again_btn);
        // The prefill happens before the watcher is attached, so it does not update the button.
        // The button's starting enabled state comes from the layout.
        emailEt.setText(invoiceInfo.getEmail());
        emailEt.requestFocus();
        emailEt.setSelection(0);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is trimmed here; whether it is valid is decided by the presenter,
                // not by the fragment.
                presenter.sendInvoiceAgain(emailEt.getText().toString().trim(),
                        invoiceInfo.getInvoiceId());
            }
        });
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text made only of whitespace counts as empty, so it keeps the button disabled.
                if (TextUtils.isEmpty(emailEt.getText().toString().trim())) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.send_invoice_again));
    }

    @Override
    public SendInvoiceAgainPresenter createPresenter() {
        return new SendInvoiceAgainPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void onSendSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.send_invoice_again_success, true);
        // After a successful send the screen closes as if the user had pressed back.
        getActivity().onBackPressed();
    }

    @Override
    public void showEmailIllegal() {
        ToastUtils.showShortToast(getActivity(), R.string.email_illegal, false);
    }

}
