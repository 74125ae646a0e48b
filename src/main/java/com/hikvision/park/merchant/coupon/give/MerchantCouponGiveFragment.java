/*
 * Form screen for giving coupons of one batch. The fragment arguments supply the batch id and the
 * two names shown. give() checks the target and the count before handing them to the presenter,
 * and onGiveSuccess closes the host activity. The QR code button instead opens
 * MerchantCouponIssueActivity with just the batch id, wrapped in a "bundle" extra in the same
 * shape MerchantCouponGiveActivity reads its own input.
 */
package com.hikvision.park.merchant.coupon.give;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.merchant.coupon.issue.MerchantCouponIssueActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Gives a number of coupons of one batch to a phone number or plate, or opens the QR code page
 * through which customers take them.
 */
public class MerchantCouponGiveFragment extends BaseMvpFragment<MerchantCouponGivePresenter>
        implements MerchantCouponGiveView {

    private EditText targetEt;
    private EditText countEt;
    private EditText remarkEt;
    private int batchId;
    private String couponName;
    private String typeName;

    @Override
    public MerchantCouponGivePresenter createPresenter() {
        return new MerchantCouponGivePresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, batchId stays 0 and both names stay null, so the name views show
            // nothing.
            batchId = bundle.getInt("batch_id");
            couponName = bundle.getString("coupon_name");
            typeName = bundle.getString("type_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_coupon_give, container, false);
        ((TextView) view.findViewById(R.id.coupon_name_tv)).setText(couponName);
        ((TextView) view.findViewById(R.id.type_name_tv)).setText(typeName);
        targetEt = view.findViewById(R.id.give_target_et);
        countEt = view.findViewById(R.id.count_et);
        remarkEt = view.findViewById(R.id.remark_et);
        view.findViewById(R.id.give_btn).setOnClickListener(v -> give());
        view.findViewById(R.id.issue_by_qrcode_btn).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MerchantCouponIssueActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("batch_id", batchId);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on each resume, so it also returns after coming back from the QR
        // code page.
        setToolbarTitle(getString(R.string.give_coupon));
    }

    /**
     * Input is read trimmed. An empty target stops here with a toast and makes no request.
     */
    private void give() {
        String target = targetEt.getText().toString().trim();
        String countText = countEt.getText().toString().trim();
        if (TextUtils.isEmpty(target)) {
            ToastUtils.showShortToast(getActivity(), R.string.give_target_null, false);
            return;
        }
        // An empty count gives one coupon.
        int count = TextUtils.isEmpty(countText) ? 1 : Integer.parseInt(countText);
        // For example, "0" parses to 0 and stops here with the at-least-one toast, while "5" sends
        // 5 coupons.
        if (count < 1) {
            ToastUtils.showShortToast(getActivity(), R.string.coupon_purchase_count_least_one, false);
            return;
        }
        // The remark is optional and is sent trimmed, so blank input goes out as an empty string.
        presenter.giveCoupon(batchId, target, count, remarkEt.getText().toString().trim());
    }

    @Override
    public void onGiveSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.give_coupon_success, true);
        // Finishing the host ends the give flow, since the activity holds only this fragment.
        getActivity().finish();
    }
}
