/*
 * Wraps a BottomSheetDialog rather than being a fragment. The constructor inflates the layout,
 * binds the fields with ButterKnife, hides the tax number row for type 2 and fills invoice type,
 * header, number and phone. The sheet cannot be closed by an outside tap or a swipe, so only the
 * cancel and sure buttons close it, and sure calls the listener first. show must be called to
 * display it.
 */
package com.hikvision.park.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.taiyuan.R;

/**
 * 宁国专属电子发票弹窗
 */

public class NingGuoInvoiceBottomDialog {

    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    @BindView(R.id.invoice_type_tiv)
    NingGuoTextInputView mInvoiceTypeTiv;
    @BindView(R.id.invoice_header_tiv)
    NingGuoTextInputView mInvoiceHeaderTiv;
    @BindView(R.id.invoice_num_tiv)
    NingGuoTextInputView mInvoiceNumTiv;
    @BindView(R.id.phone_num_tiv)
    NingGuoTextInputView mPhoneNumTiv;

    private BottomSheetDialog bottomSheetDialog;
    private NingGuoInvoiceBottomDialog.OnSureListener listener;

    public NingGuoInvoiceBottomDialog(Context context, String header, String invoiceNum, String phoneNum, int invoiceType) {
        bottomSheetDialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ning_guo_invoice, null);
        bottomSheetDialog.setContentView(view);
        // Binding has to come before setupView and fillData, which both use the bound fields.
        ButterKnife.bind(NingGuoInvoiceBottomDialog.this, view);

        setupView(view, invoiceType);
        fillData(context, header, invoiceNum, phoneNum);
    }

    private void fillData(Context context, String header, String invoiceNum, String phoneNum) {
        mInvoiceTypeTiv.setContentText(context.getString(R.string.electronic_invoice));
        mInvoiceHeaderTiv.setContentText(header);
        // The number is shown upper-cased and the phone with all spaces removed, so "12 34"
        // becomes "1234".
        mInvoiceNumTiv.setContentText(invoiceNum.toUpperCase());
        mPhoneNumTiv.setContentText(phoneNum.replace(" ", ""));
    }

    private void setupView(View view, int invoiceType) {
        // 类型 2 不显示税号
        if (invoiceType == 2) {
            mInvoiceNumTiv.setVisibility(View.GONE);
        }
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        // Posted to run after the current layout pass; the sheet container is then found by its id
        // and made non-hideable, so dragging it down does not dismiss it.
        view.post(() -> BottomSheetBehavior.from(bottomSheetDialog.getDelegate()
                .findViewById(com.hikvision.common.R.id.design_bottom_sheet)).setHideable(false));
    }

    public void setOnSureListener(NingGuoInvoiceBottomDialog.OnSureListener listener) {
        this.listener = listener;
    }

    public void show() {
        bottomSheetDialog.show();
    }

    /**
     * 确认按钮点击回调
     */
    public interface OnSureListener {
        void onSure();

    }

    @OnClick(R.id.sure_btn)
    public void onViewClicked() {
        //to do nothing
    }

    /**
     * Cancel closes without a callback; sure calls onSure and then closes; any other id returns
     * without closing.
     */
    @OnClick({R.id.cancel_tv, R.id.sure_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                break;
            case R.id.sure_btn:
                listener.onSure();
                break;
            default:
                return;
        }
        bottomSheetDialog.dismiss();
    }

}
