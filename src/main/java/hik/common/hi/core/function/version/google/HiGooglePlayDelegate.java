/*
 * Checks for and installs updates through Google Play. getLatestVersion downloads the app's
 * English Play Store page with jsoup and scrapes the text beside the label reading "Current
 * Version". A page without that label, a label without value text, or any exception yields an
 * empty string. getLatestVersionInfo returns null, so no structured record is available from this
 * source. upgrade opens the Play Store app through a market URI and falls back to the web page
 * when no activity handles that scheme.
 */
package hik.common.hi.core.function.version.google;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import hik.common.hi.core.function.version.IHiVersionDelegate;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class HiGooglePlayDelegate implements IHiVersionDelegate {

    @Override
    public String getLatestVersion() {
        try {
            String newVersion = "";
            String packageName = HiFrameworkApplication.getInstance().getPackageName();

            PackageInfo pInfo = HiFrameworkApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            String currentVersion = pInfo.versionName;

            // hl=en requests the English page so the "Current Version" label matched below appears
            // in English.
            String url = "https://play.google.com/store/apps/details?id=" + packageName + "&hl=en";
            Connection conn = Jsoup.connect(url);
            // Timeout is in milliseconds; conn.get blocks until the page arrives or 30 seconds
            // pass, and a timeout lands in the catch below.
            conn.timeout(30000);
            conn.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            conn.referrer("http://www.google.com");
            Element document = conn.get();

            if (document == null) {
                return "";
            }

            List<String> features = new ArrayList<>();
            String htmlBodyText = "";
            // The attribute selector matches the whole class value, so only elements whose class
            // is exactly BgcNfc are read as labels.
            for (Element element : document.select("[class=BgcNfc]")) {
                String text = element.text();
                if (text.equals("Current Version")) {
                    // The value is expected in the label's next sibling; the first non-empty htlgb
                    // element's text is returned as the version.
                    for (Element version : element.nextElementSibling().getElementsByClass("htlgb")) {
                        String v_text = version.text();
                        if (!TextUtils.isEmpty(v_text)) {
                            Log.e("Current Version", "version == " + v_text);
                            return v_text;
                        }
                    }
                    // The label was found but had no value text, so scanning stops and the empty
                    // result is returned.
                    break;
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        features.add(text);
                        htmlBodyText += text + "\n";
                    }
                }
            }
            return newVersion;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Play offers no record here, so callers get null and must use getLatestVersion instead.
     */
    @Override
    public DistributionXmlAppInfo getLatestVersionInfo() {
        return null;
    }

    /**
     * ActivityNotFoundException means no app handles the market scheme, so the Play Store web
     * address is opened instead.
     */
    @Override
    public void upgrade(Context context) {
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            context.startActivity(marketIntent);
        }
    }


}
