package hik.common.hi.core.server.client.main.utils;

import android.text.TextUtils;

import hik.common.hi.core.server.client.certificate.HiCertificateManager;
import hik.common.hi.core.server.client.main.https.HttpsUtils;

import i.b0;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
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
    b0.a clientBuilder;
    if (sslParams.trustManager == null) {
      clientBuilder = new b0.a()
          .a(sslParams.sslSocketFactory);
    } else {
      clientBuilder = new b0.a()
          .a(sslParams.sslSocketFactory, sslParams.trustManager);
    }
    clientBuilder.a(new HostnameVerifier() {
      @Override
      public boolean verify(String s, SSLSession sslSession) {
        // 只接受请求地址中包含的主机名
        if(url.contains(s)) {
          return true;
        } else {
          return false;
        }
      }
    });
    retrofitBuilder.client(clientBuilder.a());

		if (TextUtils.isEmpty(baseUrl)) {
			return null;
		}

		Retrofit retrofit = null;
		try {
			retrofit = retrofitBuilder.baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return retrofit;
	}

}
