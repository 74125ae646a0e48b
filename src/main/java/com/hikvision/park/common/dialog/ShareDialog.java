/*
 * Shares either the app or a parking lot to WeChat, WeChat Moments or QQ through the JShare SDK.
 * onCreate reads the share type and builds one ShareParams with a title, text, link and a cached
 * icon image. Each platform tap records an analytics event, stores the platform name and calls
 * JShareInterface.share with one shared listener. Completion and cancel dismiss the dialog at
 * once, while errors go through a Handler that shows a toast and then dismisses. If the parameters
 * could not be built, taps only log an error.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.cloud.api.config.ApiUrlProvider;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.taiyuan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends BaseDialogFragment {


    /**
     * Built once in onCreate; it stays null when the share type is neither 1 nor 2, and the share
     * methods then log and return.
     */
    private ShareParams shareParams;

    private TranslateAnimation slideAnimation;

    /**
     * Set just before each share call so onError can word its message for the platform that
     * failed.
     */
    private String platformName;

    /**
     * A Handler made with no Looper is bound to the thread that creates the dialog, so the toast
     * and the dismiss run there even if onError is called on another thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String toast = (String) msg.obj;
            Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
            // The dialog is dismissed right after the toast is shown, whether or not the message
            // is empty.
            ShareDialog.this.dismiss();
        }
    };

    private PlatActionListener platActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Success closes the dialog directly, without a toast.
            ShareDialog.this.dismiss();
        }

        @Override
        public void onError(Platform platform, int i, int code, Throwable throwable) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                String toast = "";
                // With code 40009 the toast names QQ or WeChat using the not-installed format,
                // chosen by platformName; for any other platform name the toast stays empty.
                if (code == 40009) {
                    if (TextUtils.equals(platformName, QQ.Name)) {
                        toast = getString(R.string.app_not_installed_format, getString(R.string.qq));
                    } else if (TextUtils.equals(platformName, Wechat.Name) || TextUtils
                            .equals(platformName, WechatMoments.Name)) {
                        toast = getString(R.string.app_not_installed_format, getString(R.string.wxchat));
                    }
                } else {
                    // Otherwise the throwable's message is used, falling back to the numeric code
                    // when the message is empty.
                    toast = getString(R.string.share_fail_with_reason,
                            TextUtils.isEmpty(throwable.getMessage()) ? getString(R.string.error_code, code)
                                    : throwable.getMessage());
                }
                message.obj = toast;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ShareDialog.this.dismiss();
        }
    };

    public ShareDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initAnimation() {
        slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setDuration(500);
    }

    private void shareToQQ() {
        if (shareParams == null) {
            PLog.e("Share params create fail");
            return;
        }
        platformName = QQ.Name;
        JShareInterface.share(platformName, shareParams, platActionListener);
    }

    private void shareToMoments() {
        if (shareParams == null) {
            PLog.e("Share params create fail");
            return;
        }
        platformName = WechatMoments.Name;
        JShareInterface.share(platformName, shareParams, platActionListener);
    }

    private void shareToWechat() {
        if (shareParams == null) {
            PLog.e("Share params create fail");
            return;
        }
        platformName = Wechat.Name;
        JShareInterface.share(platformName, shareParams, platActionListener);
    }

    /**
     * Build share url string by parkId.
     */
    private String buildParkShareUrl(Long parkId) {
        // Signs the four values sr, ts, appId and parkId with SignUtils, then appends the same
        // values plus the signature to the base URL. For park 12 the query reads parkId=12, then
        // appId, sr, ts and sign. parkId must be non-null or parkId.toString() throws.
        StringBuilder shareBaseUrl = new StringBuilder(ApiUrlProvider.getBaseUrl(getContext()));
        Map<String, String> paras = new HashMap<>();
        // A fresh random value and the current time make each generated link carry its own
        // signature.
        String sr = String.valueOf(com.cloud.api.sign.SignUtils.nextRandom());
        String ts = String.valueOf(System.currentTimeMillis());
        String appId = getContext().getPackageName();
        paras.put("sr", sr);
        paras.put("ts", ts);
        paras.put("appId", appId);
        paras.put("parkId", parkId.toString());
        String sign = com.cloud.api.sign.SignUtils.sign(getContext(), paras);
        shareBaseUrl.append("v1/mobile/shareParkingLot").append("?")
                .append("parkId=").append(parkId).append("&")
                .append("appId=").append(appId).append("&")
                .append("sr=").append(sr).append("&")
                .append("ts=").append(ts).append("&")
                .append("sign=").append(sign);
        return shareBaseUrl.toString();
    }

    private String buildAppShareUrl() {

        if (!TextUtils.isEmpty("https://download.example/app"))
            return "https://download.example/app";

        StringBuilder shareBaseUrl = new StringBuilder(ApiUrlProvider.getBaseUrl(getContext()));
        Map<String, String> paras = new HashMap<>();
        String sr = String.valueOf(com.cloud.api.sign.SignUtils.nextRandom());
        String ts = String.valueOf(System.currentTimeMillis());
        String appId = getContext().getPackageName();
        paras.put("sr", sr);
        paras.put("ts", ts);
        paras.put("appId", appId);
        String sign = com.cloud.api.sign.SignUtils.sign(getContext(), paras);
        shareBaseUrl.append("v1/mobile/shareApp").append("?")
                .append("appId=").append(appId).append("&")
                .append("sr=").append(sr).append("&")
                .append("ts=").append(ts).append("&")
                .append("sign=").append(sign);
        return shareBaseUrl.toString();
    }

    /**
     * Type 2 shares the app with the app name and the download link. Type 1 shares the parking lot
     * under its own name with a signed link and needs a parkId. Any other value leaves url null,
     * which is logged and leaves shareParams null.
     */
    private void prepareShareParams(Integer type, Long parkId, String parkName) {
        String title = null;
        String text = null;
        String url = null;

        // type is an Integer unboxed by this comparison; onCreate has already rejected null.
        if (type == 2) {
            // ~~~ App
            title = getString(com.hikvision.common.R.string.app_name);
            text = getString(R.string.parking_good_helper);
            url = buildAppShareUrl();

        } else if (type == 1) {
            // ~~~ Parklot
            title = parkName;
            text = getString(R.string.parking_info_share);
            url = buildParkShareUrl(parkId);
        }

        if (TextUtils.isEmpty(url)) {
            PLog.e("Share url create fail");
            return;
        }

        shareParams = new ShareParams();

        shareParams.setTitle(title);
        shareParams.setText(text);
        // web page share
        shareParams.setShareType(3);
        shareParams.setUrl(url);

        // 保存一个图片资源到缓存中，作为分享图片
        File dir = new File(StoragePaths.pushPath);
        // The directory is created on demand; if that fails, no image path is set and the share
        // goes out without an image.
        if (dir.exists() || dir.mkdirs()) {
            String filePath = StoragePaths.pushPath + "push_icon.png";
            File file = new File(filePath);
            // The icon PNG is written only the first time, and later shares reuse the existing
            // file; the stream is closed in finally whether or not the write throws.
            if (!file.exists()) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    BitmapDrawable drawable = (BitmapDrawable) getResources()
                            .getDrawable(R.drawable.jpush_notification_icon);
                    Bitmap bitmap = drawable.getBitmap();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            shareParams.setImagePath(file.getAbsolutePath());
        } else {
            PLog.e("Push icon storage path mkdirs fail");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // share_type is required; park_id must also be present for type 1, because the URL builder
        // dereferences it.
        Integer shareType = (Integer) bundle.get("share_type");
        Long parkId = (Long) bundle.get("park_id");
        String parkName = (String) bundle.get("park_name");
        if (shareType == null) {
            throw new IllegalArgumentException("share type is empty");
        }
        prepareShareParams(shareType, parkId, parkName);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_share, container, false);
        TextView wechatMomentsTv = (TextView) rootView.findViewById(R.id.wechat_moments_tv);
        TextView wechatTv = (TextView) rootView.findViewById(R.id.wechat_tv);
        if (TextUtils.isEmpty("WECHAT_APP_ID_PLACEHOLDER")) {
            wechatMomentsTv.setVisibility(View.GONE);
            wechatTv.setVisibility(View.GONE);
        } else {
            // Each tap logs a "share_type" analytics event with the platform label before sharing.
            wechatMomentsTv.setOnClickListener(v -> {
                AnalyticsHelper.recordChildEvent(getActivity(), "share_type", "朋友圈");
                shareToMoments();
            });
            wechatTv.setOnClickListener(v -> {
                AnalyticsHelper.recordChildEvent(getActivity(), "share_type", "微信");
                shareToWechat();
            });
        }

        TextView qqTv = (TextView) rootView.findViewById(R.id.qq_tv);
        if (TextUtils.isEmpty("")) {
            qqTv.setVisibility(View.GONE);
        } else {
            qqTv.setOnClickListener(v -> {
                AnalyticsHelper.recordChildEvent(getActivity(), "share_type", "QQ");
                shareToQQ();
            });
        }
        Button cancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);
        // Cancel only dismisses; it sends no share and calls no listener.
        cancelBtn.setOnClickListener(v -> ShareDialog.this.dismiss());

        initAnimation();
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.share_layout);
        // Starts the 500 ms slide-up on the share panel as it becomes visible.
        layout.startAnimation(slideAnimation);
        layout.setVisibility(View.VISIBLE);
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
}
