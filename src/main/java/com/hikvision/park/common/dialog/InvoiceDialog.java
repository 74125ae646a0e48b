/*
 * Asks the user to confirm invoice details before issuing them. It shows the amount, title type,
 * title, email and, for company titles, the taxpayer ID, all from the InvoiceInfo in the
 * "invoiceInfo" argument. A personal title also shows a personal hint and hides the tax row. Each
 * button tells the listener first and then dismisses, true for confirm and false for cancel.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.taiyuan.R;

/**
 * 开票二次确认弹窗
 */
public class InvoiceDialog extends BaseDialogFragment {
    private InvoiceInfo invoiceInfo;
    private OnInvoiceConfirmListener listener;

    public InvoiceDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The InvoiceInfo is required; a missing one throws, so the view never binds without data.
        invoiceInfo = (InvoiceInfo) getArguments().getSerializable("invoiceInfo");
        if (invoiceInfo == null) {
            throw new RuntimeException("invoiceInfo is null!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_invoice_ensure, container, false);
        // 抬头类型 2 为个人
        boolean isPersonal = invoiceInfo.getInvoiceTitleType() == 2;
        LinearLayout personHintLayout = rootView.findViewById(R.id.invoice_personal_hint_layout);
        personHintLayout.setVisibility(isPersonal ? View.VISIBLE : View.GONE);
        TextView moneyTv = rootView.findViewById(R.id.invoice_amount_tv);
        // The amount goes through AmountUtils.fen2yuan into the yuan format string.
        moneyTv.setText(getString(R.string.yuan, AmountUtils.fen2yuan((long) (int) invoiceInfo.getInvoiceAmount())));
        TextView typeTv = rootView.findViewById(R.id.invoice_type_tv);
        typeTv.setText(getString(isPersonal ? R.string.personal : R.string.company));
        // ComposeTextView fields take their text through setMText, label texts as well as values.
        ComposeTextView invoiceTitleTv = rootView.findViewById(R.id.invoice_title_tv);
        invoiceTitleTv.setMText(invoiceInfo.getInvoiceTitle());
        ComposeTextView invoiceTitleTitleTv = rootView.findViewById(R.id.invoice_title_title_tv);
        invoiceTitleTitleTv.setMText(getString(R.string.invoice_title_colon));
        ComposeTextView emailNumTv = rootView.findViewById(R.id.invoice_email_tv);
        emailNumTv.setMText(invoiceInfo.getEmail());
        ComposeTextView invoiceEmailTitleTv = rootView.findViewById(R.id.invoice_email_title_tv);
        invoiceEmailTitleTv.setMText(getString(R.string.email_address_colon));
        LinearLayout taxpayerIdLayout = rootView.findViewById(R.id.invoice_tax_layout);
        // For personal titles the tax TextView is never filled, only hidden with its layout.
        if (isPersonal) {
            taxpayerIdLayout.setVisibility(View.GONE);
        } else {
            TextView taxIdTv = rootView.findViewById(R.id.invoice_tax_tv);
            taxIdTv.setText(invoiceInfo.getTaxpayerId());
        }

        Button cancelTv = rootView.findViewById(R.id.negative_btn);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss is called, while the dialog is still attached.
                if (listener != null) {
                    listener.onConfirm(false);
                }
                dismiss();
            }
        });
        Button confirmTv = rootView.findViewById(R.id.positive_btn);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(true);
                }
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setOnInvoiceConfirmListener(OnInvoiceConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnInvoiceConfirmListener {
        void onConfirm(boolean confirm);
    }
}
