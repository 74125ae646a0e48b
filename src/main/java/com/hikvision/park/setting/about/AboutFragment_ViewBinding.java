/*
 * Binds AboutFragment's fields to views in the inflated layout and routes clicks on the logo and
 * the three notice buttons to the fragment's handlers. The constructor needs a source that holds
 * every required view. unbind reverses the work by clearing the fragment's fields and detaching
 * the listeners, and it may be called only once.
 */
package com.hikvision.park.setting.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.park.taiyuan.R;

public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind so it can clear the fragment's fields; null afterwards marks the bindings
     * as cleared.
     */
    private AboutFragment target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View viewAppLogo;

    private View viewServiceTerm;

    private View viewPrivacyPolicy;

    private View viewSoftwareLicenseNotice;

    @UiThread
    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        View view;
        target.mAppNameVersionTv = Utils.findRequiredViewAsType(source, R.id.app_name_version_tv, "field " +
                "'mAppNameVersionTv'", TextView.class);
        target.mCopyRightEnglishTv = Utils.findRequiredViewAsType(source, R.id.copy_right_english_tv, "field " +
                "'mCopyRightEnglishTv'", TextView.class);
        // One lookup serves both the mAppLogoIv field and its click handler; the description names
        // both so a missing view reports which bindings failed.
        view = Utils.findRequiredView(source, R.id.app_logo_iv, "field 'mAppLogoIv' and method 'onAppLogoClicked'");
        target.mAppLogoIv = Utils.castView(view, R.id.app_logo_iv, "field 'mAppLogoIv'", SimpleDraweeView.class);
        viewAppLogo = view;
        // The debouncing listener drops a click that arrives while a previous click is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAppLogoClicked();
            }
        });
        // The three notice buttons share onViewClicked, which tells them apart by the clicked
        // view's id.
        view = Utils.findRequiredView(source, R.id.service_term_btn, "method 'onViewClicked'");
        viewServiceTerm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy_btn, "method 'onViewClicked'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.software_license_notice_btn, "method 'onViewClicked'");
        viewSoftwareLicenseNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is nulled on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppNameVersionTv = null;
        target.mCopyRightEnglishTv = null;
        target.mAppLogoIv = null;

        viewAppLogo.setOnClickListener(null);
        viewAppLogo = null;
        viewServiceTerm.setOnClickListener(null);
        viewServiceTerm = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewSoftwareLicenseNotice.setOnClickListener(null);
        viewSoftwareLicenseNotice = null;
    }
}
