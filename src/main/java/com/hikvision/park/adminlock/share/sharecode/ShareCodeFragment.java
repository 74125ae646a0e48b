/*
 * Shows a lock's share code, its end date and a QR code built from the server's QR content, and
 * lets the user copy the code or ask the server for a new one. onCreate reads the required lock
 * code from the arguments, and onResume asks the presenter for the code only while none is held.
 * The presenter answers through showShareCode or showShareCodeError. showShareCode stores the info
 * and starts generateQrCode, which encodes on a background thread into the shared qrCodeBitmap
 * field and then hands over to showQrCode on the UI thread. The reset menu item goes through a
 * confirm dialog before requesting a fresh code with the reset flag set.
 */
package com.hikvision.park.adminlock.share.sharecode;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.cloud.api.bean.HikLockShareCodeInfo;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

public class ShareCodeFragment extends BaseMvpFragment<ShareCodePresenter> implements
        ShareCodeView {

    /**
     * Taken from the "lock_code" argument in onCreate; it is never empty afterwards, because an
     * empty value throws there.
     */
    private String lockCode;

    private TextView effectiveDateTv;
    private TextView shareCodeTv;
    private ImageView qrCodeImg;
    /**
     * Last info received. It stays null until the first success, which is what stops onResume from
     * requesting again on every later resume.
     */
    private HikLockShareCodeInfo shareCodeInfo;
    /**
     * Written by the encoding thread and read by showQrCode on the UI thread; null means encoding
     * produced no image and the error hint is shown.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Kept between attempts so that a retry from the error hint encodes the same content again.
     */
    private String qrCodeContent;
    private TextView qrCodeErrorHintTv;
    private RelativeLayout shareCodeLayout;

    @Override
    public ShareCodePresenter createPresenter() {
        return new ShareCodePresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void showShareCode(HikLockShareCodeInfo shareCodeInfo) {
        this.shareCodeInfo = shareCodeInfo;
        // Hides any QR error hint left from an earlier attempt before a new image is built.
        qrCodeErrorHintTv.setVisibility(View.GONE);
        shareCodeLayout.setVisibility(View.VISIBLE);
        // An empty end date gives blank text rather than the formatted string filled with an empty
        // value.
        effectiveDateTv.setText(TextUtils.isEmpty(shareCodeInfo.getEffectiveEndDate()) ? "" :
                getString(R.string.effective_end_date, shareCodeInfo.getEffectiveEndDate()));
        shareCodeTv.setText(shareCodeInfo.getShareCode());
        qrCodeContent = shareCodeInfo.getQrCode();
        generateQrCode();
    }

    @Override
    public void showShareCodeError() {
        // Only a toast is shown; the layout and any earlier code stay as they were.
        ToastUtils.showShortToast(getActivity(), R.string.share_code_null, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Both checks fail fast at creation, so no request can later go out without a lock code.
        if (bundle == null) {
            throw new RuntimeException("bundle is null！");
        }
        lockCode = bundle.getString("lock_code");
        if (TextUtils.isEmpty(lockCode)) {
            throw new RuntimeException("lockCode is null！");
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host, so only the reset item is shown.
        menu.clear();
        inflater.inflate(R.menu.reset, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // 设置有操作栏
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_share_code, container, false);
        shareCodeLayout = (RelativeLayout) view.findViewById(R.id.share_code_layout);
        effectiveDateTv = (TextView) view.findViewById(R.id.effective_tv);
        qrCodeImg = (ImageView) view.findViewById(R.id.share_qrcode_img);
        shareCodeTv = (TextView) view.findViewById(R.id.share_code_tv);
        Button copyShareQrCodeBtn = (Button) view.findViewById(R.id.copy_share_qrcode_btn);
        copyShareQrCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed text, trimmed, rather than reading shareCodeInfo, so before
                // a code arrives it copies whatever the text view holds.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService
                        (Context.CLIPBOARD_SERVICE);
                cmb.setText(shareCodeTv.getText().toString().trim());
                ToastUtils.showShortToast(getActivity(), R.string.copy_share_code_success, true);
            }
        });
        qrCodeErrorHintTv = (TextView) view.findViewById(R.id.qrcode_error_hint_tv);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.reset:
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.setContent(getString(R.string.confirm_reset_share_code));
                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean isConfirmed) {
                        if (isConfirmed) {
                            // The true flag becomes 1 in the request so the server issues a new
                            // code; the result comes back through showShareCode just like the
                            // first load.
                            presenter.requestShareCode(lockCode, true);
                        }
                    }
                });
                confirmDialog.show(getChildFragmentManager(), null);
                return true;
            default:
                // Other items return false so that the activity or base class can still handle
                // them.
                return false;
        }
    }

    private void generateQrCode() {
        // Encoding runs off the main thread at a 200 dp side, converted to pixels for the screen
        // density. The resources and the activity are taken before the thread starts, since the
        // user may leave the screen while it encodes.
        final Resources resources = getResources();
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(qrCodeContent, DensityUtils.dp2px
                        (resources, 200.0F));
                // Views may only be touched on the UI thread, so showing the result is posted
                // there, and only while the fragment is still added.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            showQrCode();
                        }
                    }
                });
            }
        }).start();
    }

    private void showQrCode() {
        // On failure the whole hint is coloured black, and its last four characters are also made
        // clickable. For a 20-character hint, characters 0–15 get the first span and 16–19 get the
        // clickable one. The hint must have at least four characters.
        if (null == qrCodeBitmap) {
            qrCodeErrorHintTv.setVisibility(View.VISIBLE);
            String qrcodeErrorHintStr = getString(R.string.qrcode_error_hint_tv);
            SpannableString spannableString = new SpannableString(qrcodeErrorHintStr);
            SpanStringUtils.setColorSpan(spannableString, getResources()
                            .getColor(com.hikvision.common.R.color.txt_black_color), 0,
                    qrcodeErrorHintStr.length() - 4);
            SpanStringUtils.setColorSpan(spannableString, getResources()
                            .getColor(com.hikvision.common.R.color.txt_black_color), qrcodeErrorHintStr.length() -
                            4,
                    qrcodeErrorHintStr.length());
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping re-runs the encoding with the stored content and hides the hint
                    // until the new result decides again.
                    generateQrCode();
                    qrCodeErrorHintTv.setVisibility(View.GONE);
                }
            }, qrcodeErrorHintStr.length() - 4, qrcodeErrorHintStr
                    .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            qrCodeErrorHintTv.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            qrCodeErrorHintTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            qrCodeImg.setImageBitmap(qrCodeBitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.share_code));
        // Only the first load happens here; later codes come only through the reset menu.
        if (shareCodeInfo == null) {
            presenter.requestShareCode(lockCode, false);
        }
    }
}
