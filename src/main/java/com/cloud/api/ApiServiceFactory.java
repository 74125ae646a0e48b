package com.cloud.api;

import android.content.Context;

import com.cloud.api.bean.BaseBean;
import com.cloud.api.config.ApiUrlProvider;
import com.cloud.api.converter.JsonConverterFactory;
import com.cloud.api.converter.adapter.DoubleConverter;
import com.cloud.api.converter.adapter.FloatConverter;
import com.cloud.api.converter.adapter.IntegerConverter;
import com.cloud.api.converter.adapter.LongConverter;
import com.cloud.api.converter.adapter.StringConverter;
import com.cloud.api.exception.ApiException;
import com.cloud.api.http.ConfigurableCookieJar;
import com.cloud.api.http.ContextInterceptor;
import com.cloud.api.http.HeaderInterceptor;
import com.cloud.api.proxy.ServiceInvocationHandler;
import com.cloud.api.response.ApiResponse2;

import e.f.a.f_2;

import f.a.a0.b.a;
import f.a.d0.n;
import f.a.u;
import f.a.v;
import f.a.x;
import f.a.y;
import f.a.z;

import i.b0;

import java.lang.reflect.Proxy;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 类 名: ApiServiceFactory
 * 描 述: http实例工厂类
 */
public class ApiServiceFactory implements ServiceCreator{

    private static Retrofit              retrofit;

    private final Context                context;

    private final z mainThreadTransformer =
            new z() {
                @Override
                public y a(final u upstream) {
                    return upstream.b(f.a.j0.b.b())
                            .a(a.a())
                            .a(new n() {
                                @Override
                                public Object apply(Object apiResponse2) {
                                    return adapt((ApiResponse2) apiResponse2);
                                }
                            });
                }
            };

    private final z backgroundTransformer =
            new z() {
                @Override
                public y a(final u upstream) {
                    return  upstream.b(f.a.j0.b.b())
                            .a(new n() {
                                @Override
                                public Object apply(Object tApiResponse2) throws Exception {
                                    return adapt((ApiResponse2) tApiResponse2);
                                }
                            });
                }
            };

    ApiServiceFactory(Context context){
        this.context = context;
    }

    <T extends BaseBean> z<ApiResponse2<T>, T> getMainThreadTransformer() {
        return (z<ApiResponse2<T>, T>) mainThreadTransformer;
    }
   @SuppressWarnings("unchecked")
   <T extends BaseBean> z<ApiResponse2<T>, T> getBackgroundTransformer(){
        return (z<ApiResponse2<T>, T>) backgroundTransformer;
    }

    @SuppressWarnings("unchecked")
    public <T> T createService(Class<T> service) {
        T httpService = buildRetrofit(context).create(service);
        ServiceInvocationHandler serviceInvocationHandler = new ServiceInvocationHandler(context, httpService,this);
        return (T)Proxy.newProxyInstance(service.getClassLoader(), new Class[] { service },serviceInvocationHandler);
    }






   @SuppressWarnings("unchecked")
   private <T extends BaseBean> u<T> adapt(ApiResponse2<T> response) {
        return u.a((x<T>) new x<T>() {
            @Override
            public void a(v<T> emitter) throws Exception {

                if (response.isSuccess()) {//成功
                    if (!emitter.b()) {
                        T t = response.getData();
                        t = t==null?(T) new BaseBean():t;
                        t.setSuccessMsg(response.getMessage());
                        emitter.a(t);
                    }
                } else {
                    if (!emitter.b()) {
                        emitter.onError(new ApiException(response.getCode(),response.getMessage()));
                    }
                }
            }
        });
    }


    private static Retrofit buildRetrofit(Context context) {
        if (retrofit == null) {
            String baseUrl = ApiUrlProvider.getBaseUrl(context);
            retrofit = new Retrofit.Builder()
                    .client(buildHttpClient(context))
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create(createGson()))
                    .build();//返回最终实例
        }
        return retrofit;
    }

    /**
     * 创建不校验证书的http客户端
     */
    private static b0 buildHttpClient(final Context context) {

        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            b0.a builder = new b0().r();
            i.m0.a interceptor=new i.m0.a();
            interceptor.a(i.m0.a.a_2.BODY);
            HeaderInterceptor headerInterceptor=new HeaderInterceptor(context);
            //cookie
            ConfigurableCookieJar cookieJar=new ConfigurableCookieJar<>(new ContextInterceptor(context));


            builder.a(20L, TimeUnit.SECONDS);
            builder.c(20L, TimeUnit.SECONDS);
            builder.b(20L, TimeUnit.SECONDS);
            builder.a(sslSocketFactory);
            builder.a(new AllowAllHostnameVerifier());
            builder.a(cookieJar);//为okHttpClient添加cookie
            builder.a(interceptor);//为okHttpClient添加拦截器
            builder.a(headerInterceptor);
            // 创建okHttpClient对象
            b0 okHttpClient =builder.a();
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public static f_2 createGson() {
        e.f.a.g_2 builder = new e.f.a.g_2();
        builder.a(String.class, new StringConverter());
        builder.a(int.class, new IntegerConverter());
        builder.a(Integer.class, new IntegerConverter());
        builder.a(long.class, new LongConverter());
        builder.a(Long.class, new LongConverter());
        builder.a(float.class, new FloatConverter());
        builder.a(Float.class, new FloatConverter());
        builder.a(double.class, new DoubleConverter());
        builder.a(Double.class, new DoubleConverter());
        return builder.a();
    }

}
