/*
 * Merchant invoice menu screen: initViews sets the layout and binds the views, and then each of
 * three click handlers starts another activity. The coupon and record handlers put their options
 * in a nested Bundle stored under the extra key "bundle". The notice handler passes a URL and a
 * title as plain string extras to a web view. parseIntent and loadContent do nothing.
 */
package com.hikvision.park.merchant.invoice;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.invoice.hikinvoice.chooserecord.InvoiceOrderChooseListActivity;
import com.hikvision.park.invoice.hikinvoice.invoicerecord.list.InvoiceRecordListActivity;
import com.hikvision.park.taiyuan.R;

public class MerchantInvoiceActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_invoice);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.invoice));
    }

    @Override
    protected void loadContent() {

    }

    /**
     * 车场优惠券开票
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.invoice_for_coupon_btn)
    public void onInvoiceForCouponBtnClicked() {
        startInvoiceOrderChoose(6);
    }

    /**
     * Puts the business code in a nested Bundle under the "bundle" extra, not as a top-level
     * extra, so the chooser has to read it from there; the coupon button passes 6.
     */
    private void startInvoiceOrderChoose(int busi) {
        Intent intent = new Intent(this, InvoiceOrderChooseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("invoice_busi", busi);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * 开票记录列表
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.invoice_record_btn)
    public void onInvoiceRecordBtnClicked() {
        // Logs the analytics event first. It then opens the record list with mode 2 and the
        // merchant-coupon flag set, using the same nested-bundle layout as the coupon chooser.
        AnalyticsHelper.recordEvent(this, "invoice_record_list");
        Intent intent = new Intent(this, InvoiceRecordListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("invoice_mode", 2);
        bundle.putBoolean("is_merchant_coupon", true);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * 开票说明
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.invoice_notice_btn)
    public void onInvoiceNoticeBtnClicked() {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        // The page address comes from NoticeUrlHelper rather than being built here; the title is
        // passed as a separate extra.
        intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(9, 0L));
        intent.putExtra("web_title", getString(R.string.invoice_note));
        startActivity(intent);
    }
}
