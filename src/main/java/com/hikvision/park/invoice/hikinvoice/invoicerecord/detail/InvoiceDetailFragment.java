/*
 * Shows the details of one invoice. onCreate reads the invoice and an invoice mode from the
 * fragment arguments and throws if either is missing. needsRefresh asks the presenter to reload
 * the invoice, and the presenter hands the result to showInvoice, which fills the layout according
 * to status and mode. Mode 1 shows the email fields, and its resend button opens a resend fragment
 * in the same container. Any other mode opens a web page at the resend URL.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.invoice.hikinvoice.InvoiceWebViewActivity;
import com.hikvision.park.invoice.hikinvoice.invoicerecord.sendinvoiceagain.SendInvoiceAgainFragment;
import com.hikvision.park.taiyuan.R;

public class InvoiceDetailFragment extends BaseMvpFragment<InvoiceDetailPresenter>
        implements InvoiceDetailView {

    /**
     * Starts as the argument value and is replaced by each loaded result, so the click handlers
     * use the latest data.
     */
    private InvoiceInfo invoiceInfo;
    /**
     * -1 means the argument was absent and is rejected in onCreate; 1 selects the email flow.
     */
    private int invoiceMode;
    private View rootView;
    private Button sendAgainButton;

    @Override
    public InvoiceDetailPresenter createPresenter() {
        return new InvoiceDetailPresenter();
    }

    /**
     * The reload runs as a side effect, using the id and number of the current invoice; false is
     * always returned.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadInvoice(invoiceInfo.getInvoiceId(), invoiceMode,
                invoiceInfo.getInvoiceNo());
        return false;
    }

    @Override
    public void showInvoice(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
        TextView invoiceStateTv = rootView.findViewById(R.id.invoice_state_tv);
        // A null status logs and returns before any view is changed.
        if (invoiceInfo.getInvoiceStatus() == null) {
            PLog.e("get invoice from msp,the info state is null!");
            return;
        }
        // Status 0 is failed, 1 is processing and 2 is success. Only 2 shows the check row, the
        // issue time and the resend button, and any other value logs and returns without showing
        // the details.
        if (invoiceInfo.getInvoiceStatus() == 0) {
            invoiceStateTv.setText(getString(R.string.invoice_status_fail));
            invoiceStateTv.setBackgroundResource(R.color.invoice_status_faile_bg_color);
        } else if (invoiceInfo.getInvoiceStatus() == 1) {
            invoiceStateTv.setText(getString(R.string.invoice_status_process));
            invoiceStateTv.setBackgroundResource(R.color.invoice_status_process_bg_color);
        } else if (invoiceInfo.getInvoiceStatus() == 2) {
            invoiceStateTv.setText(getString(R.string.invoice_status_success));
            invoiceStateTv.setBackgroundResource(R.color.invoice_status_success_bg_color);

            RelativeLayout invoiceCheckLayout = rootView.findViewById(R.id.invoice_check_layout);
            invoiceCheckLayout.setVisibility(View.VISIBLE);

            TextView invoiceCompleteTimeTv = rootView.findViewById(R.id.invoice_issue_time_tv);
            invoiceCompleteTimeTv.setText(invoiceInfo.getInvoiceCompleteTime());

            View interval = rootView.findViewById(R.id.invoice_check_interval_view);
            interval.setVisibility(View.VISIBLE);

            TextView checkInvoiceTv = rootView.findViewById(R.id.check_invoice_tv);
            // The check link opens the web view at the resend URL under the check-invoice title.
            checkInvoiceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InvoiceWebViewActivity.class);
                    intent.putExtra("invoice_url", invoiceInfo.getResendInvoiceURL());
                    intent.putExtra("title", getString(R.string.btn_label_check_invoice_tv));
                    startActivity(intent);
                }
            });

            sendAgainButton.setVisibility(View.VISIBLE);

        } else {
            PLog.e("get invoice from msp,the info state illegal!");
            return;
        }

        // Reached only for statuses 0, 1 and 2.
        LinearLayout invoiceDetailLayout = rootView.findViewById(R.id.invoice_detail_layout);
        invoiceDetailLayout.setVisibility(View.VISIBLE);

        ComposeTextView invoiceEmailTv = rootView.findViewById(R.id.invoice_email_tv);
        ComposeTextView invoiceEmailTitleTv = rootView.findViewById(R.id.invoice_email_title_tv);
        LinearLayout receivingInformationLayout =
                rootView.findViewById(R.id.receiving_information_layout);
        // Mode 1 shows the email and receiving-information rows; other modes hide them.
        if (invoiceMode == 1) {
            invoiceEmailTv.setMText(invoiceInfo.getEmail());
            invoiceEmailTitleTv.setMText(getString(R.string.email_address_colon));
            invoiceEmailTv.setVisibility(View.VISIBLE);
            invoiceEmailTitleTv.setVisibility(View.VISIBLE);
            receivingInformationLayout.setVisibility(View.VISIBLE);
        } else {
            invoiceEmailTv.setVisibility(View.GONE);
            invoiceEmailTitleTv.setVisibility(View.GONE);
            receivingInformationLayout.setVisibility(View.GONE);
        }
        ComposeTextView invoiceTitleTv = rootView.findViewById(R.id.invoice_title_tv);
        invoiceTitleTv.setMText(invoiceInfo.getInvoiceTitle());
        ComposeTextView invoiceTitleTitleTV = rootView.findViewById(R.id.invoice_title_title_tv);
        invoiceTitleTitleTV.setMText(getString(R.string.invoice_title_colon));
        TextView invoiceContentTv = rootView.findViewById(R.id.invoice_content_tv);
        invoiceContentTv.setText(invoiceInfo.getInvoiceContent());

        TextView invoiceAmountTv = rootView.findViewById(R.id.invoice_amount_tv);
        // The amount is in fen and is shown in yuan: 1234 fen is 12.34 yuan. A null amount would
        // fail at longValue.
        invoiceAmountTv.setText(getString(R.string.yuan, AmountUtils
                .fen2yuan(invoiceInfo.getInvoiceAmount().longValue())));

        TextView invoiceTitleTypeTv = rootView.findViewById(R.id.invoice_title_type_tv);
        // Type 2 is a person and 1 is a company; null or other values leave the text as inflated.
        if (invoiceInfo.getInvoiceTitleType() != null) {
            if (invoiceInfo.getInvoiceTitleType() == 2) {
                invoiceTitleTypeTv.setText(getString(R.string.title_type_person));
            } else if (invoiceInfo.getInvoiceTitleType() == 1) {
                invoiceTitleTypeTv.setText(getString(R.string.title_type_company));
            }
        }

        TextView invoiceRequestTimeTv = rootView.findViewById(R.id.invoice_request_time_tv);
        invoiceRequestTimeTv.setText(invoiceInfo.getInvoiceRequestTime());

        TextView invoiceTaxPayerId = rootView.findViewById(R.id.invoice_tax_tv);
        invoiceTaxPayerId.setText(invoiceInfo.getTaxpayerId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are required here. A missing invoice, invoice id or mode throws when the
        // fragment is created.
        invoiceInfo = (InvoiceInfo) bundle.getSerializable("invoiceInfo");
        invoiceMode = bundle.getInt("invoice_mode", -1);
        if (invoiceInfo == null || invoiceInfo.getInvoiceId() == null || invoiceMode == -1) {
            throw new RuntimeException("invoice , invoice id or invoice mode is error!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invoice_detail, container, false);
        sendAgainButton = rootView.findViewById(R.id.send_invoice_again_btn);
        // Records an analytics event, then chooses the resend path by mode.
        sendAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.recordEvent(getActivity(), "invoice_resend_action");
                if (invoiceMode == 1) {
                    SendInvoiceAgainFragment sendInvoiceAgainFragment
                            = new SendInvoiceAgainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invoiceInfo", invoiceInfo);
                    sendInvoiceAgainFragment.setArguments(bundle);

                    // replace with addToBackStack lets back return to this detail page.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.ui_container, sendInvoiceAgainFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Intent intent = new Intent(getActivity(), InvoiceWebViewActivity.class);
                    intent.putExtra("invoice_url", invoiceInfo.getResendInvoiceURL());
                    intent.putExtra("title", getString(R.string.send_invoice_again));
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The title is set on every resume, so it is set again when the resend fragment is popped.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice_detail));
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
