/*
 * Invoice application form. onCreate copies the bill data from the arguments. onCreateView fills
 * the read-only fields and wires the title-type radio group to show or hide the company fields.
 * submit checks the required input and hands every value to the presenter. When the presenter
 * reports success through onInvoiceSubmitted, the host finishes with RESULT_OK and invoice_result
 * set to true.
 */
package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * Invoice application form for the chosen bills: title type (1 person, 2 company), title,
 * taxpayer data for a company, phone and remark. On success the host returns "invoice_result".
 */
public class NingGuoInvoiceViewFragment extends BaseMvpFragment<NingGuoInvoiceViewPresenter>
        implements NingGuoInvoiceViewView {

    private RadioGroup titleTypeRg;
    private EditText titleEt;
    private EditText taxpayerIdEt;
    private EditText taxpayerAddrEt;
    private EditText taxpayerAccountEt;
    private EditText phoneEt;
    private EditText remarkEt;
    private String billNo;
    private String busiType;
    private String busiTypeText;
    private String invoiceSubject;
    private long invoiceSubjectId;
    /**
     * Invoice total in fen: shown through fen2yuan and sent unchanged to the presenter.
     */
    private int totalAmount;
    private String rate;
    /**
     * Null for a first application; set only when the arguments mark a reissue.
     */
    private Long invoiceId;

    @Override
    public NingGuoInvoiceViewPresenter createPresenter() {
        return new NingGuoInvoiceViewPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // bill_no and busi_type default to empty strings. The text fields default to null and
            // the numbers to 0.
            billNo = args.getString("bill_no", "");
            busiType = args.getString("busi_type", "");
            busiTypeText = args.getString("busi_type_text");
            invoiceSubject = args.getString("invoice_subject");
            invoiceSubjectId = args.getLong("invoice_subject_id");
            totalAmount = args.getInt("total_invoice_amout");
            rate = args.getString("rate");
            // The field is a boxed Long so a first application can pass null. If is_reinvoice is
            // true but invoice_id is absent, the id reads as 0.
            invoiceId = args.getBoolean("is_reinvoice") ? args.getLong("invoice_id") : null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ning_guo_invoice_view, container, false);
        ((TextView) view.findViewById(R.id.busi_type_tv)).setText(busiTypeText);
        ((TextView) view.findViewById(R.id.invoice_subject_tv)).setText(invoiceSubject);
        ((TextView) view.findViewById(R.id.rate_tv)).setText(rate);
        ((TextView) view.findViewById(R.id.invoice_amount_tv)).setText(
                getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(totalAmount)));
        titleTypeRg = view.findViewById(R.id.title_type_rg);
        titleEt = view.findViewById(R.id.invoice_title_et);
        taxpayerIdEt = view.findViewById(R.id.taxpayer_id_et);
        taxpayerAddrEt = view.findViewById(R.id.taxpayer_addr_et);
        taxpayerAccountEt = view.findViewById(R.id.taxpayer_account_et);
        phoneEt = view.findViewById(R.id.phone_et);
        remarkEt = view.findViewById(R.id.remark_et);
        View companyLayout = view.findViewById(R.id.company_info_layout);
        // The listener is attached before check() below, so that call runs it whenever it changes
        // the selection. This leaves the company fields hidden for a personal title.
        titleTypeRg.setOnCheckedChangeListener((group, checkedId) -> companyLayout.setVisibility(
                checkedId == R.id.company_title_rb ? View.VISIBLE : View.GONE));
        titleTypeRg.check(R.id.personal_title_rb);
        view.findViewById(R.id.submit_btn).setOnClickListener(v -> submit());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.electronic_invoice));
    }

    private void submit() {
        String title = titleEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        // Only title and phone are required; the taxpayer fields are not checked, even for a
        // company title.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(getActivity(), R.string.invoice_info_incomplete, false);
            return;
        }
        // Title type is 2 for a company and 1 for a person. For a person the three taxpayer fields
        // are sent as empty strings, whatever was typed into them.
        boolean isCompany = titleTypeRg.getCheckedRadioButtonId() == R.id.company_title_rb;
        presenter.submitInvoice(isCompany ? 2 : 1, totalAmount, title,
                isCompany ? taxpayerIdEt.getText().toString().trim() : "", billNo, busiType, phone,
                isCompany ? taxpayerAddrEt.getText().toString().trim() : "",
                isCompany ? taxpayerAccountEt.getText().toString().trim() : "",
                remarkEt.getText().toString().trim(), invoiceId, invoiceSubjectId, busiTypeText);
    }

    @Override
    public void onInvoiceSubmitted() {
        ToastUtils.showShortToast(getActivity(), R.string.invoice_submit_success, true);
        Intent data = new Intent();
        data.putExtra("invoice_result", true);
        // The result is set before finish() so the calling screen receives invoice_result.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
