/*
 * Looks up the running app's release record on a distribution server through the Retrofit API,
 * sending the package name and the Android platform code and parsing the XML reply into
 * DistributionXmlBody. Both lookup methods walk the same chain: response, body, status 200, first
 * params entry, first app info. A missing link or any exception gives an empty string or null. A
 * successful lookup caches the app info's address in mDownLoadUrl, which upgrade later opens with
 * an ACTION_VIEW intent, so upgrade does nothing until a lookup has succeeded. Lookups call
 * execute synchronously and block the calling thread for the network round trip.
 */
package hik.common.hi.core.function.version.distribution;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gxlog.GLog;

import hik.common.hi.core.function.version.IHiVersionDelegate;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class HiMobileDistributionPlatformDelegate implements IHiVersionDelegate {
    private static final String TAG = "HiMDPDelegate";

    /**
     * Passed as the platform query value in every request made by this class.
     */
    private static final int PLATFORM_ANDROID = 1;

    private DistributionApi mApi;
    /**
     * Starts empty so upgrade returns early until a lookup stores an address; a failed later
     * lookup returns before assigning, so the previous value stays.
     */
    private String mDownLoadUrl = "";

    /**
     * The server address comes from the system property "hi.distribution.url" when it is set.
     */
    public HiMobileDistributionPlatformDelegate() {
        // Retrofit requires the base URL to end with a slash so the relative exportApp path
        // resolves against it; otherwise the builder throws.
        this.mApi = new Retrofit.Builder()
                .baseUrl(System.getProperty("hi.distribution.url", "https://www.distribution.example/api/1.0/"))
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(DistributionApi.class);
    }

    /**
     * Same setup as the default constructor but with a caller-given base URL, which must also end
     * in a slash.
     */
    public HiMobileDistributionPlatformDelegate(String baseUrl) {
        mApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(DistributionApi.class);
    }


    /**
     * Returns the version name of the first app info in the first params entry, or an empty string
     * on any failed check or caught exception.
     */
    @Override
    public String getLatestVersion() {
        String name = HiFrameworkApplication.getInstance().getPackageName();
        Call<DistributionXmlBody> call = mApi.getAppInfo(name, PLATFORM_ANDROID);
        String version = "";
        try {
            // execute blocks the calling thread for the whole request, and network or XML parse
            // errors are caught below.
            Response<DistributionXmlBody> response = call.execute();
            if (response == null) {
                return version;
            }
            DistributionXmlBody body = response.body();
            if (body == null) {
                return version;
            }

            String string = body.toString();
            GLog.i(TAG, "body.toString()= \n" + string);

            if (TextUtils.isEmpty(string)) {
                return version;
            }

            // A status other than 200 inside the XML body counts as no update information, even
            // when the HTTP call itself succeeded.
            if (body.status != 200) {
                return version;
            }

            List<DistributionXmlParams> params = body.params;
            if (params == null || params.isEmpty() || params.get(0) == null) {
                return version;
            }

            List<DistributionXmlAppInfo> appInfos = params.get(0).appInfos;
            if (appInfos == null || appInfos.isEmpty() || appInfos.get(0) == null) {
                return version;
            }

            DistributionXmlAppInfo distributionXmlAppInfo = appInfos.get(0);
            // Cached for upgrade; this side effect is why a lookup must run before upgrade can
            // open anything.
            this.mDownLoadUrl = distributionXmlAppInfo.address;
            GLog.i(TAG, "mDownLoadUrl " + mDownLoadUrl);
            GLog.i(TAG, "versionName " + distributionXmlAppInfo.versionName);
            return distributionXmlAppInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Runs the same checks as getLatestVersion but returns the whole app info record, giving null
     * wherever that method gives an empty string.
     */
    @Override
    public DistributionXmlAppInfo getLatestVersionInfo() {
        String name = HiFrameworkApplication.getInstance().getPackageName();
        Call<DistributionXmlBody> call = mApi.getAppInfo(name, PLATFORM_ANDROID);
        try {
            Response<DistributionXmlBody> response = call.execute();
            if (response == null) {
                return null;
            }
            DistributionXmlBody body = response.body();
            if (body == null) {
                return null;
            }

            String string = body.toString();
            GLog.i(TAG, "body.toString()= \n" + string);

            if (TextUtils.isEmpty(string)) {
                return null;
            }

            if (body.status != 200) {
                return null;
            }

            List<DistributionXmlParams> params = body.params;
            if (params == null || params.isEmpty() || params.get(0) == null) {
                return null;
            }

            List<DistributionXmlAppInfo> appInfos = params.get(0).appInfos;
            if (appInfos == null || appInfos.isEmpty() || appInfos.get(0) == null) {
                return null;
            }

            DistributionXmlAppInfo distributionXmlAppInfo = appInfos.get(0);
            if (distributionXmlAppInfo != null) {
                this.mDownLoadUrl = distributionXmlAppInfo.address;
                GLog.i(TAG, "mDownLoadUrl " + mDownLoadUrl);
            }
            return distributionXmlAppInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With an empty or null cached address this returns without starting any activity.
     */
    @Override
    public void upgrade(Context context) {
        if (TextUtils.isEmpty(mDownLoadUrl)) {
            return;
        }
        Uri url = Uri.parse(mDownLoadUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, url);
        context.startActivity(goToMarket);
    }
}
