/*
 * Abstract fragment that hosts a WebView, configures it in initWebView and loads the subclass's
 * getUrl() every time onCreateView runs. Its WebViewClient can answer subresource requests with an
 * empty response unless their host is on the ApiUrlProvider white list. It also sends payment-app
 * and tel: links to external activities and keeps http(s) navigation inside the view. Page
 * progress drives a progress bar and the switch between the WebView and an optional content
 * layout. Lifecycle overrides pause, resume and destroy the WebView, and onBackPressed walks its
 * history before deferring to the parent.
 */
package com.hikvision.park.common.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cloud.api.config.ApiUrlProvider;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.taiyuan.R;

import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewFragment extends BaseFragment {

    /**
     * Inflated once and reused across onCreateView calls, so the same WebView instance survives
     * view recreation.
     */
    private View rootView;
    private WebView webView;
    /**
     * Copied from isHostRestrictedConfig() at the end of initWebView and read by both
     * shouldInterceptRequest overrides.
     */
    private boolean isHostRestricted;

    private ProgressBar progressBar;
    /**
     * When progress reaches 100, true shows the WebView and hides contentLayout, and false does
     * the reverse.
     */
    private boolean webVisible = true; // 默认预加载完毕显示 wv / 隐藏当前内容区域

    /**
     * Optional; updateProgress checks it for null before every use.
     */
    private LinearLayout contentLayout;


    /**
     * Returning true turns on white-list filtering of request hosts.
     */
    protected abstract boolean isHostRestrictedConfig();

    protected abstract String getUrl();

    /**
     * Percent passed to WebSettings.setTextZoom, where 100 is the normal size.
     */
    protected abstract int getTextZoom();


    /**
     * Prefix match on the scheme text; a null or empty URL gives false.
     */
    private boolean isAlipayUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("alipay");
    }

    private boolean isWeixinUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("weixin");
    }


    /**
     * Hands the raw URL to any activity that handles ACTION_VIEW; with none installed, a short
     * toast names the missing app.
     */
    private void openAlipay(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(getActivity(), getString(
                    R.string.app_not_installed_format, getString(R.string.alipay)), false);
        }
    }


    /**
     * Same flow as openAlipay, with the other app's name in the toast.
     */
    private void openWeixin(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(getActivity(), getString(
                    R.string.app_not_installed_format, getString(R.string.wxchat)), false);
        }
    }



    /**
     * rootView has to be inflated first, and this has to run before any loadUrl or other use of
     * webView. Each call installs new clients and settings on the same WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {

        webView = rootView.findViewById(R.id.webview);
        // 设置webview 处理各种 view 被加载的情况
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                PLog.e("web load fail! errorCode: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                PLog.e("web load fail! errorCode: " + error.getErrorCode() + ", description: " + error.getDescription() + ", failingUrl: " + request.getUrl());
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A request whose URL has no host gets the empty response even when host
                // restriction is off.
                if (request.getUrl().getHost() != null) {
                    // With restriction off every request with a host proceeds; with it on only
                    // hosts contained in the white list do.
                    if (!isHostRestricted || ApiUrlProvider.getHostWhiteList(HiFrameworkApplication.getInstance()).contains(request.getUrl().getHost())) {
                        return super.shouldInterceptRequest(view, request);
                    }
                }
                // The WebView uses this response with no MIME type, encoding or data instead of
                // fetching the resource.
                return new WebResourceResponse(null, null, null);
            }

            // String overload used on API levels below 21; it applies the same host rule.
            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    URL u = new URL(url);
                    if (!isHostRestricted || ApiUrlProvider.getHostWhiteList(HiFrameworkApplication.getInstance()).contains(u.getHost())) {
                        return super.shouldInterceptRequest(view, url);
                    }
                } catch (MalformedURLException e) {
                    // A URL that cannot be parsed is logged and then answered with the empty
                    // response below.
                    e.printStackTrace();
                }
                return new WebResourceResponse(null, null, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Enters the branch for every non-http(s) scheme, and also for http(s) whenever
                // getHitTestResult is non-null. Otherwise the URL is loaded in place. Both paths
                // return true, so the WebView never runs its own navigation.
                if (!url.startsWith("http:") && !url.startsWith("https:") || view.getHitTestResult() != null) {
                    if (isAlipayUrl(url)) { // 支付宝支付
                        openAlipay(url);
                    } else if (isWeixinUrl(url)) { // 微信支付
                        openWeixin(url);
                    } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        // Of the remaining non-http(s) schemes only tel: starts an activity; all
                        // others are swallowed and nothing loads.
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                PLog.e("no activity to handle url: " + url);
                            }
                        }
                    } else if (url.startsWith("https://wx.tenpay.com")) {
                        // 微信支付接口加载时需要添加 Referer
                        Map<String, String> extraHeaders = new HashMap<>();
                        // The header key depends on the OS release: 4.4.3 and 4.4.4 get "Referer"
                        // with a trailing space, and every other release gets plain "Referer".
                        extraHeaders.put(!TextUtils.equals(Build.VERSION.RELEASE, "4.4.3")
                                && !TextUtils.equals(Build.VERSION.RELEASE, "4.4.4") ? "Referer" : "Referer ",
                                "http://merchant.example");
                        view.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
                // http(s) 资源的 url：使用内部 WebView 加载
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Forwards 0 to 100 progress so the bar and the visibility switch follow the page
                // load.
                updateProgress(progress);
            }
        });
        // 设置 webview
        WebSettings webSettings = webView.getSettings();
        // JavaScript, file access, script-opened windows and DOM storage are on; wide viewport
        // with overview mode fits the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(getTextZoom());

        // Set after the clients but before onCreateView calls loadUrl, so the first request
        // already sees the configured value.
        isHostRestricted = isHostRestrictedConfig();
    }

    /**
     * webView is null until initWebView has run; an object added after a page has loaded becomes
     * reachable from the next page load.
     */
    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean onBackPressed() {
        // Steps back once. If the page now current is on the mobile payment client host, it steps
        // back a second time so that page is skipped, and the press is consumed.
        if (webView.canGoBack()) {
            webView.goBack();
            if (webView.getUrl().startsWith("https://mclient.alipay.com")) {
                webView.goBack();
            }
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * progressBar is looked up on first use; progress 100 finishes the load, and any other value
     * shows the bar at that value.
     */
    protected void updateProgress(int progress) {
        if (progressBar == null) {
            progressBar = rootView.findViewById(R.id.progress);
        }
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
            // 加载完毕显示 WebView 内容
            webView.setVisibility(webVisible ? View.VISIBLE : View.GONE);

            // 加载完毕隐藏当前内容区域
            if (contentLayout != null) {
                contentLayout.setVisibility(webVisible ? View.GONE : View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);

            // 显示加载
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept. If it still has a parent from an earlier pass, it is removed
        // below, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web_view, container, false);
        }
        // 根据Fragment中的View查询它上一层的布局,如果不为空则从其中将该View删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, so each view creation reconfigures the WebView and reloads
        // getUrl().
        initWebView();
        webView.loadUrl(getUrl());
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers affects every WebView in the process, not only this one.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes onPause in reverse order, timers first.
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        // webView is null if onCreateView never ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    protected void runJavaScript(String script) {
        // 执行 JS
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }
}
