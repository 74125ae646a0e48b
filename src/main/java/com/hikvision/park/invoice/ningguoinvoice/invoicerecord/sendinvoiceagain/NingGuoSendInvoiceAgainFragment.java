/*
 * Lets the user send an invoice again to a phone number. The screen arguments supply the phone
 * number and the invoice id. The confirm button is enabled only while the typed text passes the
 * phone number check. A tap sends the number and id through the presenter, and on success a tip
 * dialog that cannot be dismissed closes the activity when confirmed.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.taiyuan.R;

public class NingGuoSendInvoiceAgainFragment extends BaseMvpFragment<NingGuoSendInvoiceAgainPresenter> implements NingGuoSendInvoiceAgainView {
    @BindView(R.id.phone_tiv)
    NingGuoTextInputView mPhoneTiv;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    /**
     * Holds the view bindings made in onCreateView so onDestroyView can release them.
     */
    private Unbinder unbinder;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private long invoiceId;

    private void showSendSuccessDialog() {
        TipDialog tipDialog = new TipDialog();
        // The dialog cannot be cancelled, so its confirm button is the only way out, and
        // confirming finishes the activity.
        tipDialog.makeNotCancelable();
        // tip dialog 参数
        Bundle arguments = new Bundle();
        arguments.putString("tip_content",
                getString(R.string.invoice_send_phone_success_tip));
        arguments.putString("button_text", getString(R.string.known));
        tipDialog.setArguments(arguments);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        tipDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showSendSuccessTip() {
        showSendSuccessDialog();
    }

    @Override
    public NingGuoSendInvoiceAgainPresenter createPresenter() {
        return new NingGuoSendInvoiceAgainPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // This uses mPhoneTiv, so it needs the views bound in onCreateView first.
        setToolbarTitle(getString(R.string.restart_send_invoice));
        Bundle bundle = getArguments();
        if(null != bundle) {
            // The phone number from the arguments is shown as the field's initial text.
            String phone = bundle.getString("phone");
            mPhoneTiv.setContentText(phone);
            invoiceId = bundle.getLong("invoice_id");
        }
        // Returns false after filling the phone field and reading the invoice id.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ning_guo_send_invoice_again, container, false);
        // Binding fills mPhoneTiv and mSureBtn and connects the click handler, so it must come
        // before the listener setup below.
        unbinder = ButterKnife.bind(this, rootView);
        mPhoneTiv.setOnInputPhoneTextChangedListener(new NingGuoTextInputView.OnInputTextChangedListener() {
            @Override
            public void afterInputTextChanged(Editable editable) {
                // Each text change enables the button when the input is a phone number and
                // disables it otherwise.
                if(InspectionUtils.isPhoneNum(mPhoneTiv.getEditPhoneInputText())) {
                    mSureBtn.setEnabled(true);
                } else {
                    mSureBtn.setEnabled(false);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; unbinding twice throws.
        unbinder.unbind();
    }

    @OnClick(R.id.sure_btn)
    public void onViewClicked() {
        // Sends the phone text as it stands now, paired with the invoice id read from the
        // arguments.
        presenter.sendInvoiceAgain(mPhoneTiv.getEditPhoneInputText(), invoiceId);
    }
}
