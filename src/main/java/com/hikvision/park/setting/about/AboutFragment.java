package com.hikvision.park.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.util.AppUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.setting.debug.DebugSettingActivity;
import com.hikvision.park.taiyuan.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 关于界面。
 *
 */
public class AboutFragment extends BaseFragment {
    @BindView(R.id.app_name_version_tv)
    TextView mAppNameVersionTv;

    @BindView(R.id.copy_right_english_tv)
    TextView mCopyRightEnglishTv;

    @BindView(R.id.app_logo_iv)
    SimpleDraweeView mAppLogoIv;

    /**
     * Taps counted since the last reset; written both by onAppLogoClicked and by the timer task.
     */
    private int clickCount;
    /**
     * Created lazily on the first logo tap and reused to schedule every later reset.
     */
    private Timer clickResetTimer;


    @OnClick(R.id.app_logo_iv)
    public void onAppLogoClicked() {
        if (clickResetTimer == null) {
            clickResetTimer = new Timer();
        }
        ++clickCount;
        // Five taps must all land before any earlier-scheduled reset fires: taps at 0, 200, 400,
        // 600 and 800 ms reach 5, while taps at 0, 300, 600, 900 and 1200 ms are zeroed by the
        // reset due at 1000 ms, so the 1200 ms tap counts as 1.
        if (clickCount >= 5) {
            // Disabling the logo stops further taps from starting the debug screen again; the
            // host's back press then closes this screen once the debug screen has been started.
            mAppLogoIv.setEnabled(false);
            SPUtils.put(hostActivity, "DEBUG_MODE", 1);
            Toast.makeText(getActivity(), R.string.debug_mode_is_opened, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(hostActivity, DebugSettingActivity.class);
            startActivity(intent);
            hostActivity.onBackPressed();
        } else {
            clickResetTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    clickCount = 0;
                }
            }, 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, root);
        String appNameVersion = getString(com.hikvision.common.R.string.app_name)
                + String.format(getString(R.string.app_version), AppUtils.getVersionName(getActivity()));
        mAppNameVersionTv.setText(appNameVersion);
        mCopyRightEnglishTv.setText(String.format(getString(R.string.copy_right_notice_en), Calendar.getInstance().get
                (Calendar.YEAR)));
        mAppLogoIv.setEnabled(false);
        return root;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.about));
        super.onResume();
    }

    /**
     * 打开特定网页。
     *
     * @param noticeType 通知类型
     */
    private void openWebPage(int noticeType) {
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(noticeType, 0L));
        intent.putExtra("web_title", NoticeUrlHelper.getNoticeTitle(getResources(), noticeType));
        startActivity(intent);
    }

    @OnClick({R.id.service_term_btn, R.id.privacy_policy_btn, R.id.software_license_notice_btn})
    public void onViewClicked(View view) {
        // Each case that falls through to openWebPage assigns noticeType; the other cases return,
        // which keeps the variable definitely assigned where it is read.
        int noticeType;
        switch (view.getId()) {
            case R.id.privacy_policy_btn: {
                noticeType = 99;
                AnalyticsHelper.recordEvent(getActivity(), "set_privacy_policy");
                break;
            }
            case R.id.service_term_btn: {
                noticeType = 98;
                AnalyticsHelper.recordChildEvent(getActivity(), "set_service_policy", "关于");
                break;
            }
            // Handled inline rather than through openWebPage because this page also needs the
            // text_zoom extra of 200; it records no analytics event and returns before
            // openWebPage.
            case R.id.software_license_notice_btn: {
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(100, 0L));
                intent.putExtra("web_title", NoticeUrlHelper.getNoticeTitle(getResources(), 100));
                intent.putExtra("text_zoom", 200);
                startActivity(intent);
                return;
            }
            default:
                return;
        }
        openWebPage(noticeType);
    }
}
