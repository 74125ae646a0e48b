/*
 * Shows one invoice's detail and offers two follow-up actions: sending the invoice again and
 * re-invoicing. needsRefresh asks the presenter to load by the invoice_id argument, and the
 * presenter calls back showInvoiceDetail, which caches the result and fills the bound views.
 * onResume reapplies the cache when views are rebuilt, and both button actions read from it, so
 * they depend on a completed load.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.NingGuoInvoiceDetailInfo;
import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.invoice.ningguoinvoice.admininvoice.NingGuoInvoiceViewActivity;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain.NingGuoSendInvoiceAgainFragment;
import com.hikvision.park.taiyuan.R;

public class NingGuoInvoiceDetailFragment extends
        BaseMvpFragment<InvoiceDetailPresenter> implements InvoiceDetailView {
    @BindView(R.id.invoice_title_tiv)
    NingGuoTextInputView mInvoiceTitleTiv;
    @BindView(R.id.invoice_num_tiv)
    NingGuoTextInputView mInvoiceNumTiv;
    @BindView(R.id.invoice_amount_tiv)
    NingGuoTextInputView mInvoiceAmountTiv;
    @BindView(R.id.invoice_apply_time_tiv)
    NingGuoTextInputView mInvoiceApplyTimeTiv;
    @BindView(R.id.phone_tiv)
    NingGuoTextInputView mPhoneTiv;
    @BindView(R.id.restart_send_invoice_btn)
    Button mRestartSendInvoiceBtn;
    @BindView(R.id.restart_invoice_btn)
    Button mRestartInvoiceBtn;
    @BindView(R.id.invoice_state_tv)
    TextView mInvoiceStateTv;
    @BindView(R.id.invoice_state_btn_layout)
    LinearLayout mInvoiceStateBtnLayout;
    @BindView(R.id.invoice_num_layout)
    LinearLayout mInvoiceNumLayout;
    @BindView(R.id.taxpayer_addr_layout)
    LinearLayout mTaxpayerAddrLayout;
    @BindView(R.id.taxpayer_addr_tiv)
    NingGuoTextInputView mTaxpayerAddrTiv;
    @BindView(R.id.taxpayer_account_layout)
    LinearLayout mTaxpayerAccountLayout;
    @BindView(R.id.taxpayer_account_tiv)
    NingGuoTextInputView mTaxpayerAccountTiv;
    @BindView(R.id.remark_layout)
    LinearLayout mRemarkLayout;
    @BindView(R.id.remark_tiv)
    NingGuoTextInputView mRemarkTiv;
    /**
     * Handle returned by ButterKnife.bind; unbinding it nulls every bound view field.
     */
    private Unbinder unbinder;

    /**
     * Last detail delivered by the presenter; null until the first load completes, and read by
     * onResume and both button actions.
     */
    private NingGuoInvoiceDetailInfo invoiceDetail;

    /**
     * With no arguments nothing is loaded. A missing invoice_id key yields 0 from Bundle.getLong,
     * and that 0 is still sent as the id.
     */
    @Override
    public boolean needsRefresh() {
        Bundle args = getArguments();
        if (args != null) {
            long invoiceId = args.getLong("invoice_id");
            presenter.loadDetail(invoiceId);
        }
        return false;
    }

    @Override
    public void showInvoiceDetail(NingGuoInvoiceDetailInfo detail) {
        invoiceDetail = detail;
        // Title type 2 hides the taxpayer id row and any other value shows it, so a reload can
        // switch it either way.
        if (detail.getInvoiceTitleType() == 2) {
            mInvoiceNumLayout.setVisibility(View.GONE);
        } else {
            mInvoiceNumLayout.setVisibility(View.VISIBLE);
        }
        // The two action buttons are offered only when the invoice state is 2.
        if (detail.getInvoiceState() == 2) {
            mInvoiceStateBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mInvoiceStateBtnLayout.setVisibility(View.GONE);
        }
        mInvoiceStateTv.setText(getString(R.string.invoice_state, detail.getInvoiceStateText()));
        mInvoiceTitleTiv.setContentText(detail.getInvoiceTitle());
        mInvoiceNumTiv.setContentText(detail.getTaxpayerId());
        // Shows the text form of the amount; the integer getInvoiceAmount is what re-invoicing
        // passes on.
        mInvoiceAmountTiv.setAmountContentText(detail.getInvoiceAmountText());
        mInvoiceApplyTimeTiv.setContentText(detail.getApplyTime());
        mPhoneTiv.setContentText(detail.getPhone());

        // These three branches only ever make their optional rows visible when the value is
        // non-empty; none of them hides a row.
        if (!TextUtils.isEmpty(detail.getTaxpayerAddr())) {
            mTaxpayerAddrLayout.setVisibility(View.VISIBLE);
            mTaxpayerAddrTiv.setContentText(detail.getTaxpayerAddr());
        }
        if (!TextUtils.isEmpty(detail.getTaxpayerAccount())) {
            mTaxpayerAccountLayout.setVisibility(View.VISIBLE);
            mTaxpayerAccountTiv.setContentText(detail.getTaxpayerAccount());
        }
        if (!TextUtils.isEmpty(detail.getRemark())) {
            mRemarkLayout.setVisibility(View.VISIBLE);
            mRemarkTiv.setContentText(detail.getRemark());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ning_guo_invoice_detail, container, false);
        // Binding has to precede any showInvoiceDetail call, since that method writes straight
        // into these fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; onCreateView binds afresh when the view is rebuilt, for
        // example on returning from the back stack.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice_detail));
        // Reapplies the cached detail to freshly bound views, such as after popping back from the
        // send-again screen that replaced this fragment's view.
        if (invoiceDetail != null) {
            showInvoiceDetail(invoiceDetail);
        }

    }

    @OnClick({R.id.restart_send_invoice_btn, R.id.restart_invoice_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.restart_send_invoice_btn:
                navigateToSendInvoiceAgain();
                break;
            case R.id.restart_invoice_btn:
                // Relies on invoiceDetail being loaded. A value of 0 means re-invoicing is not
                // supported and only a tip is shown; any other value, e.g. 1, opens the re-invoice
                // screen.
                if (invoiceDetail.getSupportAnewInvoice() == 0) {
                    showNotInvoiceTip();
                } else {
                    // The re-invoice screen receives is_reinvoice plus the invoice's id, business
                    // type, subject, subject id, integer amount and rate under the keys written
                    // here.
                    Intent intent = new Intent(getActivity(), NingGuoInvoiceViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_reinvoice", true);
                    bundle.putLong("invoice_id", invoiceDetail.getInvoiceId());
                    bundle.putString("busi_type_text", invoiceDetail.getBusiTypeText());
                    bundle.putString("invoice_subject", invoiceDetail.getInvoiceSubject());
                    bundle.putLong("invoice_subject_id", invoiceDetail.getInvoiceSubjectId());
                    bundle.putInt("total_invoice_amout", invoiceDetail.getInvoiceAmount());
                    bundle.putString("rate", invoiceDetail.getRate());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The detail activity is finished, so backing out of the re-invoice screen
                    // does not return here.
                    getActivity().finish();
                }

                break;
            default:
                break;

        }
    }

    /**
     * Replaces this fragment with the send-again screen inside ui_container and records it on the
     * back stack, so back returns to this detail. The phone comes from the phone input view rather
     * than invoiceDetail, so it carries whatever that view currently holds.
     */
    private void navigateToSendInvoiceAgain() {
        Fragment fragment = new NingGuoSendInvoiceAgainFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("invoice_id", invoiceDetail.getInvoiceId());
        bundle.putString("phone", mPhoneTiv.getEditInputText());
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = hostActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ui_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Shows a non-cancelable tip that only its confirm button dismisses, attached through the
     * child fragment manager.
     */
    private void showNotInvoiceTip() {
        TipDialog dialog = new TipDialog();
        dialog.makeNotCancelable();
        Bundle bundle = new Bundle();
        bundle.putString("tip_content", getString(R.string.not_invoice_tip));
        bundle.putString("button_text", getString(R.string.known));
        dialog.setArguments(bundle);
        dialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public InvoiceDetailPresenter createPresenter() {
        return new InvoiceDetailPresenter();
    }
}
