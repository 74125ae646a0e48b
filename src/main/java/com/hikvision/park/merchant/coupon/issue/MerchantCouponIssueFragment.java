/*
 * Shows a coupon batch's QR code, issue statistics, validity and parking scope, which the
 * presenter fills in through the view callbacks. The batch id comes from the arguments and is
 * handed to the presenter in onCreate, before any load. Each refresh request forces a new QR code.
 * QR images are encoded on a background thread and swapped in on the UI thread, and the previous
 * image is recycled only after the new one is displayed.
 */
package com.hikvision.park.merchant.coupon.issue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.hikvision.common.util.DensityUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * 停车券出券
 */
public class MerchantCouponIssueFragment extends BaseMvpFragment<MerchantCouponIssuePresenter> implements MerchantCouponIssueView {
    private ImageView qrCodeImg;
    private TextView refreshTipTv;
    private TextView issueStatsTv;
    private TextView validTimeTipTv;
    private TextView parkingScopeTv;

    // 上一张二维码图片, 刷新时回收
    private Bitmap lastQrBitmap;
    // 当前二维码图片
    private Bitmap qrBitmap;

    @Override
    public MerchantCouponIssuePresenter createPresenter() {
        return new MerchantCouponIssuePresenter();
    }

    /**
     * Forces a QR reload through refreshCoupon, skipping the validity check, and returns true.
     */
    @Override
    public boolean needsRefresh() {
        presenter.refreshCoupon();
        return true;
    }

    @Override
    public void showQrCode(String qrCode, int qrValidity) {
        refreshTipTv.setText(getString(R.string.qrcode_refresh_tip, qrValidity));
        // 生成二维码比较耗时间
        generateQrCode(qrCode);
    }

    @Override
    public void showValidTimeAndScope(String validTime, String parkingScope) {
        validTimeTipTv.setText(validTime);
        parkingScopeTv.setText(parkingScope);
    }

    @Override
    public void showIssueStats(String issueStats) {
        issueStatsTv.setText(issueStats);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int batchId = 0;
        Bundle args = getArguments();
        if (args != null) {
            batchId = args.getInt("batch_id");
        }
        // getInt returns 0 for a missing key, so absent arguments and a zero id both end in this
        // exception; the presenter cannot load without a real batch id.
        if (batchId == 0) {
            throw new RuntimeException("Coupon batch id is not legal");
        }
        presenter.setBatchId(batchId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_coupon_issue, container, false);
        qrCodeImg = (ImageView) view.findViewById(R.id.qr_code_img);
        refreshTipTv = (TextView) view.findViewById(R.id.qrcode_refresh_tip_tv);
        issueStatsTv = (TextView) view.findViewById(R.id.issue_stats_tv);
        validTimeTipTv = (TextView) view.findViewById(R.id.valid_time_tip_tv);
        parkingScopeTv = (TextView) view.findViewById(R.id.parking_scope_tv);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recycleBitmap(qrBitmap);
        recycleBitmap(lastQrBitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.get_coupon_by_scan_qrcode));
    }

    /**
     * Sets the new image before recycling the old one, so the view never draws a recycled bitmap.
     * Example: the first call shows A and keeps A as last; the next call shows B, recycles A and
     * keeps B. Afterwards both fields point to one bitmap, and the isRecycled check in
     * onDestroyView keeps it from being recycled twice.
     */
    private void refreshQrCode() {
        qrCodeImg.setImageBitmap(qrBitmap);
        recycleBitmap(lastQrBitmap);
        lastQrBitmap = qrBitmap;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void generateQrCode(String qrContent) {
        // The image side is 220 converted from sp to pixels. The activity is captured here so the
        // worker thread can post its result back.
        final int size = DensityUtils.sp2px(getResources(), 220.0F);
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encoding runs off the UI thread, while the bitmap fields are assigned and
                // displayed only on the UI thread.
                final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(qrContent, size);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrBitmap = bitmap;
                        refreshQrCode();
                    }
                });
            }
        }).start();
    }

}
