/*
 * Opens CommonWebViewActivity with url, title and text-zoom extras and checks what it shows and
 * how its WebViewClient treats requests. Pages on the server's host load unchanged, while requests
 * to other hosts get an answer from the client instead. A null title hides the app bar, and a tel:
 * link with no app to handle it is kept from loading.
 */
package com.hikvision.park.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page opened with title, url, host restriction and text zoom extras. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * Builds the activity with the three extras the tests vary: url, title and text zoom.
     */
    private CommonWebViewActivity open(String url, String title, int zoom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("web_url", url).putExtra("web_title", title).putExtra("text_zoom", zoom);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsPageAndKeepsOtherHostsOut() {
        String page = Park.server().baseUrl() + "files/ad-2.html";
        CommonWebViewActivity activity = open(page, "预约须知", 100);
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("预约须知", ((TextView) activity.findViewById(R.id.toolbar)
                .findViewById(butterknife.R.id.title)).getText().toString());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // the stand-in's host is the API host, so its pages load; any other host gets an empty answer
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, page));
        assertNotNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://other.example/a.js"));

        // Reopening with a null title and zoom 150 checks both extras on their own.
        CommonWebViewActivity plain = open(page, null, 150);
        assertEquals(View.GONE, plain.findViewById(R.id.app_bar_layout).getVisibility());
        assertEquals(150, ((WebView) plain.findViewById(R.id.webview)).getSettings().getTextZoom());
    }

    @Test
    public void phoneLinkWithoutDialerKeepsPage() {
        CommonWebViewActivity activity = open(Park.server().baseUrl() + "files/ad-2.html", "预约须知", 100);
        WebView web = activity.findViewById(R.id.webview);
        // no app on the device handles tel: links
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the client took the url, so the WebView does not try to load the tel: link
        // itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
    }
}
