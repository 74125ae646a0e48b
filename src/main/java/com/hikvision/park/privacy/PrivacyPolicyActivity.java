/*
 * Shows the privacy policy in a web view fragment with agree and disagree buttons, and gives the
 * user no other way off the screen. parseIntent reads the policy version to record from the intent
 * extra "version" into policyVersion. Tapping agree writes that value to shared preferences under
 * "PRIVACY_POLICY_VERSION" and finishes. Tapping disagree only shows a tip dialog and leaves the
 * screen open.
 */
package com.hikvision.park.privacy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.activity.CommonWebViewFragment;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.taiyuan.R;

/**
 * 隐私政策 activity
 */
public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Policy version passed in by the launcher, or 0 when the extra is missing; it is read only
     * when the user agrees.
     */
    private int policyVersion;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy_policy);
        setToolbarTitle(getString(R.string.privacy_policy));
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        Bundle bundle = new Bundle();
        // 隐私政策页面地址
        String url = NoticeUrlHelper.getNoticeUrl(99, 0L);
        // The page URL and an intercept flag set to true are handed to CommonWebViewFragment
        // through its argument bundle.
        bundle.putString("web_url", url);
        bundle.putBoolean("is_intercept", true);
        fragment.setArguments(bundle);
        // Add the fragment only on a fresh start; after recreation the fragment manager restores
        // the old one, so adding again would stack a second copy and the new instance is simply
        // dropped.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
        Button noAgree = (Button) findViewById(R.id.not_agree_btn);
        noAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisagreeDialog();
            }
        });
        Button agree = (Button) findViewById(R.id.agree_btn);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改本地版本号为当前版本
                SPUtils.put(PrivacyPolicyActivity.this, "PRIVACY_POLICY_VERSION", policyVersion);
                // Finish only after the version is saved, so the accepted version is already
                // stored when this screen closes.
                PrivacyPolicyActivity.this.finish();
            }
        });
    }

    /**
     * Puts the app name into the disagree message; the dialog does not finish the activity, so the
     * user stays here until agreeing.
     */
    private void showDisagreeDialog() {
        TipDialog tipDialog = new TipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tip_title", getString(R.string.warm_prompt));
        bundle.putString("tip_content", getString(R.string.disagree_privacy_policy_tip, getString(com.hikvision.common.R.string.app_name)));
        bundle.putString("button_text", getString(R.string.get_it));
        tipDialog.setArguments(bundle);
        tipDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void parseIntent() {
        // Missing extra yields 0, which is then what agreeing stores.
        policyVersion = getIntent().getIntExtra("version", 0);
    }

    @Override
    protected void loadContent() {

    }

    /**
     * super is not called, so the back key does nothing; within this class the agree button's
     * finish is the only exit.
     */
    @Override
    public void onBackPressed() {
        // 禁止返回
    }
}
