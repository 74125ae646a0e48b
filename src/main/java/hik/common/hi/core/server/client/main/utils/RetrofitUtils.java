/*
 * Builds a Retrofit instance with Gson conversion over an OkHttp client whose TLS setup comes from
 * HttpsUtils for a certificate file; the one-argument overload takes that file from
 * HiCertificateManager. Returns null when no SSL parameters are available, the URL is empty, or
 * Retrofit rejects the base URL.
 */
package hik.common.hi.core.server.client.main.utils;

import android.text.TextUtils;

import hik.common.hi.core.server.client.certificate.HiCertificateManager;
import hik.common.hi.core.server.client.main.https.HttpsUtils;

import okhttp3.OkHttpClient;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 类描述：retrofit请求网络工具类
 */

public class RetrofitUtils {

	public static Retrofit getRetrofit(final String url) {
    HiCertificateManager certificateManager = HiCertificateManager.getInstance();
    File certificate = certificateManager.getCertificate();
    return getRetrofit(url, certificate);
	}

	public static Retrofit getRetrofit(final String url, File certificate) {
		final String baseUrl;
		// Retrofit needs a base URL ending in '/', so one is appended, e.g. host/api becomes
		// host/api/.
		if (TextUtils.isEmpty(url) || url.endsWith("/")) {
			baseUrl = url;
		} else {
			baseUrl = url + "/";
		}

		Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    HttpsUtils.SSLParams sslParams = HttpsUtils.getSSLParams(certificate);
    if(sslParams == null) {
      return null;
    }
    OkHttpClient.Builder clientBuilder;
    // Without a trust manager, the single-argument sslSocketFactory overload is used.
    if (sslParams.trustManager == null) {
      clientBuilder = new OkHttpClient.Builder()
          .sslSocketFactory(sslParams.sslSocketFactory);
    } else {
      clientBuilder = new OkHttpClient.Builder()
          .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
    }
    clientBuilder.hostnameVerifier(new HostnameVerifier() {
      @Override
      public boolean verify(String s, SSLSession sslSession) {
        // 只接受请求地址中包含的主机名
        if(url.contains(s) && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)) {
          return true;
        } else {
          return false;
        }
      }
    });
    retrofitBuilder.client(clientBuilder.build());

		// Checked after the client is built, so an empty URL still yields null.
		if (TextUtils.isEmpty(baseUrl)) {
			return null;
		}

		Retrofit retrofit = null;
		// baseUrl throws IllegalArgumentException for a malformed URL; it is caught here and null
		// is returned.
		try {
			retrofit = retrofitBuilder.baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return retrofit;
	}

}
