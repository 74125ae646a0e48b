/*
 * Builds Retrofit-backed service objects whose calls pass through a dynamic proxy, and supplies
 * RxJava transformers that turn each response envelope into its data or an ApiException.
 * createService gets a static Retrofit instance, built once with an OkHttpClient (TLS, timeouts,
 * cookies, logging, headers) and a Gson with per-type converters. It wraps the generated
 * implementation in a ServiceInvocationHandler that also receives this factory. The two
 * transformers share adapt and differ only in whether results arrive on the Android main thread.
 * The Retrofit instance is shared by all factories and keeps the base URL and client from the
 * first context that builds it.
 */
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
import com.cloud.api.response.ApiResponse;
import com.cloud.api.response.ResponseEnvelope;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 类 名: ApiServiceFactory
 * 描 述: http实例工厂类
 */
public class ApiServiceFactory implements ServiceCreator{

    /**
     * Shared by every instance of this class; it is built on the first createService call and
     * never rebuilt, so a base URL that changes later is not picked up.
     */
    private static Retrofit              retrofit;

    /**
     * Given to the Retrofit builder on first use and to every ServiceInvocationHandler this
     * factory creates.
     */
    private final Context                context;

    /**
     * Raw types let this one instance serve every bean type; getMainThreadTransformer casts it to
     * the caller's generic type.
     */
    private final SingleTransformer mainThreadTransformer =
            new SingleTransformer() {
                @Override
                public SingleSource apply(final Single upstream) {
                    // observeOn comes before flatMap, so adapt runs and emits on the main thread
                    // while the request itself runs on the IO scheduler.
                    return upstream.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Function() {
                                @Override
                                public Object apply(Object envelope) {
                                    return adapt((ResponseEnvelope) envelope);
                                }
                            });
                }
            };

    /**
     * Same as the main-thread transformer but without observeOn, so the adapted result is
     * delivered on the IO thread that ran the request.
     */
    private final SingleTransformer backgroundTransformer =
            new SingleTransformer() {
                @Override
                public SingleSource apply(final Single upstream) {
                    return  upstream.subscribeOn(Schedulers.io())
                            .flatMap(new Function() {
                                @Override
                                public Object apply(Object envelope) throws Exception {
                                    return adapt((ResponseEnvelope) envelope);
                                }
                            });
                }
            };

    ApiServiceFactory(Context context){
        this.context = context;
    }

    <T extends BaseBean> SingleTransformer<ResponseEnvelope<T>, T> getMainThreadTransformer() {
        // The cast only changes compile-time types; at runtime the transformer just casts each
        // item to ResponseEnvelope and calls adapt.
        return (SingleTransformer<ResponseEnvelope<T>, T>) mainThreadTransformer;
    }
   @SuppressWarnings("unchecked")
   <T extends BaseBean> SingleTransformer<ResponseEnvelope<T>, T> getBackgroundTransformer(){
        return (SingleTransformer<ResponseEnvelope<T>, T>) backgroundTransformer;
    }

    @SuppressWarnings("unchecked")
    public <T> T createService(Class<T> service) {
        // Only the first call's context affects the Retrofit setup, because buildRetrofit returns
        // the cached instance afterwards.
        T httpService = buildRetrofit(context).create(service);
        ServiceInvocationHandler serviceInvocationHandler = new ServiceInvocationHandler(context, httpService,this);
        // The proxy implements only the requested interface and uses that interface's class
        // loader; every method call goes to the handler, which holds the Retrofit implementation
        // and this factory.
        return (T)Proxy.newProxyInstance(service.getClassLoader(), new Class[] { service },serviceInvocationHandler);
    }






   /**
    * Wraps one envelope in a Single that emits the data with the server message on success, or an
    * ApiException carrying the envelope's code and message otherwise; nothing is emitted once the
    * subscriber has disposed.
    */
   @SuppressWarnings("unchecked")
   private <T extends BaseBean> Single<T> adapt(ResponseEnvelope<T> response) {
        return Single.create((SingleOnSubscribe<T>) new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) throws Exception {

                if (response.isSuccess()) {//成功
                    if (!emitter.isDisposed()) {
                        T t = response.getData();
                        // When the envelope has no data, an empty ApiResponse is used instead, so
                        // setSuccessMsg has a target and subscribers still receive the message.
                        t = t==null?(T) new ApiResponse():t;
                        t.setSuccessMsg(response.getMessage());
                        emitter.onSuccess(t);
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ApiException(response.getCode(),response.getMessage()));
                    }
                }
            }
        });
    }


    /**
     * Creates the shared Retrofit on first use, with the OkHttp client, the base URL read from
     * ApiUrlProvider, the RxJava2 call adapter and a JSON converter built on createGson.
     */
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
     * 创建http客户端
     */
    private static OkHttpClient buildHttpClient(final Context context) {

        try {
            // Create a trust manager that validates certificate chains with the system trust store
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager returned and casts it to X509TrustManager, which every
            // check below delegates to.
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            // Each of the three methods forwards to the default trust manager, so certificate
            // checks give the same results as the system's.
            final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
            } };

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered during the handshake.
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, not headers or bodies.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            HeaderInterceptor headerInterceptor=new HeaderInterceptor(context);
            //cookie
            ConfigurableCookieJar cookieJar=new ConfigurableCookieJar<>(new ContextInterceptor(context));


            // Connect, write and read each get their own 20-second limit, not one shared total.
            builder.connectTimeout(20L, TimeUnit.SECONDS);
            builder.writeTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            // The same trust manager that initialized sslContext is passed along with its socket
            // factory.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            builder.cookieJar(cookieJar);//为okHttpClient添加cookie
            // Interceptors run in the order added, so logging sees each request before
            // HeaderInterceptor handles it.
            builder.addInterceptor(interceptor);//为okHttpClient添加拦截器
            builder.addInterceptor(headerInterceptor);
            // 创建okHttpClient对象
            return builder.build();
        } catch (Exception e) {
            // Any failure while setting up TLS is rethrown unchecked, so the createService call
            // that triggers the build fails.
            throw new RuntimeException(e);
        }
    }


    /**
     * Each converter is registered for both the primitive and the boxed class, because Gson looks
     * adapters up by exact type, e.g. int.class and Integer.class are separate keys.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new StringConverter());
        builder.registerTypeAdapter(int.class, new IntegerConverter());
        builder.registerTypeAdapter(Integer.class, new IntegerConverter());
        builder.registerTypeAdapter(long.class, new LongConverter());
        builder.registerTypeAdapter(Long.class, new LongConverter());
        builder.registerTypeAdapter(float.class, new FloatConverter());
        builder.registerTypeAdapter(Float.class, new FloatConverter());
        builder.registerTypeAdapter(double.class, new DoubleConverter());
        builder.registerTypeAdapter(Double.class, new DoubleConverter());
        return builder.create();
    }

}
