/*
 * Shows the ICBC withholding sign-up page in a WebView for the logged-in user. buildWebUrl signs a
 * random number, a timestamp, the package name, the user id and a plate number with SignUtils,
 * then puts the same values in the query of v1/mobile/openICBCWithholding under the API base URL.
 * parseIntent stores that address and initViews sets up the WebView, so both must run before
 * loadContent loads it. Back and the toolbar home button step back through page history before
 * closing the screen.
 */
package com.hikvision.park.user.vehicle.deduction.open.icbc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cloud.api.UserSession;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.sign.SignUtils;
import com.cloud.api.config.ApiUrlProvider;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

import java.util.HashMap;
import java.util.Map;

public class OpenICBCDeductionActivity extends BaseActivity {

    /**
     * Set in initWebView and used by onBackPressed and loadContent, so those must not run before
     * initViews.
     */
    private WebView webView;

    /**
     * Signed address built in parseIntent; sr and ts are only renewed if parseIntent runs again.
     */
    private String url;

    private String buildWebUrl() {
        StringBuilder builder = new StringBuilder(ApiUrlProvider.getBaseUrl(this));
        Map<String, String> params = new HashMap<>();
        String sr = String.valueOf(SignUtils.nextRandom());
        String ts = String.valueOf(System.currentTimeMillis());
        String appId = getPackageName();
        params.put("sr", sr);
        params.put("ts", ts);
        params.put("appId", appId);

        // Needs a logged-in session, because getUserInfo() and getUserId() are dereferenced
        // without a check.
        UserInfo userInfo =UserSession.getInstance(this).getUserInfo();
        params.put("userId", userInfo.getUserId().toString());
        String plateNo = "";
        params.put("plateNo", plateNo);
        // The signature covers exactly the five keys in params, so the query below carries the
        // same values the signature was computed from.
        String sign = SignUtils.sign(this, params);
        return builder.append("v1/mobile/openICBCWithholding")
                .append("?")
                .append("userId=")
                .append(userInfo.getUserId())
                .append("&")
                .append("plateNo=")
                .append(plateNo)
                .append("&")
                .append("appId=")
                .append(appId)
                .append("&")
                .append("sr=")
                .append(sr)
                .append("&")
                .append("ts=")
                .append(ts)
                .append("&")
                .append("sign=")
                .append(sign)
                .toString();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_webview);
        setToolbarTitle(getString(R.string.icbc_deduction));
        initWebView();
    }

    @Override
    public void onBackPressed() {
        // Back walks through pages visited inside the WebView and closes the activity only from
        // the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Other menu items are reported as unhandled.
        return false;
    }

    @Override
    protected void parseIntent() {
        url = buildWebUrl();
    }

    @Override
    protected void loadContent() {
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // When the URL is non-empty and the view has no hit-test result, the URL is loaded
                // in this WebView and true is returned; otherwise default handling decides.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
