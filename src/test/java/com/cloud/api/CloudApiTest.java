/*
 * Runs CloudApi against the ParkingServer given by StandInServer and checks three things callers
 * rely on: a register-then-login flow, server refusals and dead connections arriving as
 * ApiException and NetworkException, and JSON conversion that accepts empty or null numbers and a
 * null page. The await helper subscribes once and polls, draining the main looper between 50 ms
 * sleeps; it stores a value and an error alike, so callers tell them apart by type. The first test
 * uses a fresh phone number each run, and the second restores the session token it replaces.
 */
package com.cloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.CityInfo;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.VariousInfo;
import com.cloud.api.converter.JsonConverterFactory;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NetworkException;
import com.cloud.api.proxy.ServiceInvocationHandler;
import com.cloud.api.response.ApiResponse;
import com.cloud.api.response.ResponseEnvelope;
import com.google.gson.reflect.TypeToken;
import com.hikvision.park.StandInServer;

import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import stubs.server.ParkingServer;

/** The job "call the cloud API" through CloudApi, and the error and conversion rules callers rest on. */
@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {
    /**
     * Password already in MD5 hex form, the form registerUser and loginByPassword are passed here.
     */
    private static final String PASSWORD_MD5 = "e14fcd72fc01736928c70c08a0328de5";
    private static ParkingServer server;

    @BeforeClass
    public static void startServer() {
        // One server shared by all tests; it also exposes the last SMS code sent to a phone.
        server = StandInServer.get();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Subscribes and waits for the value or the error. */
    private static Object await(Single<?> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        // Up to 400 rounds of 50 ms, about 20 s; the result is null if neither a value nor an
        // error arrives.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return result.get();
    }

    @Test
    public void registersWithSmsCodeThenLogsInWithToken() throws Exception {
        CloudApi api = CloudApi.buildRetrofit(app());
        // 137 plus eight digits from nanoTime, e.g. a remainder of 1234 gives 13700001234, so
        // reruns register a new phone.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        assertTrue(await(api.getVerificationCode(phone)) instanceof BaseBean);
        // The SMS code is read back from the server instead of from a real message.
        assertTrue(await(api.registerUser(phone, PASSWORD_MD5, server.lastSmsCode(phone))) instanceof BaseBean);
        LoginInfo info = (LoginInfo) await(api.loginByPassword(phone, PASSWORD_MD5, 1, null, 1, "device", "model"));
        assertFalse(info.getToken().isEmpty());
        assertEquals(phone, info.getUserInfo().getPhone());
    }

    @Test
    public void serverRefusalAndLostConnectionBecomeTypedErrors() throws Exception {
        CloudApi api = CloudApi.buildRetrofit(app());
        UserSession session = UserSession.getInstance(app());
        String token = session.getToken();
        // An unknown token makes the server refuse with 10008; the finally puts the saved token
        // back for other tests.
        session.setToken("no-such-token");
        try {
            ApiException refused = (ApiException) await(api.getVariousInfo());
            assertEquals(10008, refused.getErrorCode());
            assertEquals("登录已过期，请重新登录", refused.getErrorMessage());
        } finally {
            session.setToken(token);
        }

        int port;
        // Opening and closing a socket on port 0 yields a free port that nothing then listens on,
        // so connections there are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        MobileApi closed = new Retrofit.Builder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create(ApiServiceFactory.createGson()))
                .build().create(MobileApi.class);
        // Wraps the unreachable service in ServiceInvocationHandler, so the connect failure is
        // expected back as NetworkException.
        MobileApi service = (MobileApi) Proxy.newProxyInstance(MobileApi.class.getClassLoader(),
                new Class[]{MobileApi.class}, new ServiceInvocationHandler(app(), closed, api));
        assertTrue(await(service.getVerificationCode("13900000000")) instanceof NetworkException);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void convertersAcceptEmptyNumbersAndANullPageIsEmpty() throws Exception {
        // An empty-string amount and a null couponNum both convert to null, while the string 3 and
        // the number 2 both become integers.
        ResponseEnvelope<VariousInfo> various = (ResponseEnvelope<VariousInfo>) convert(new TypeToken<ResponseEnvelope<VariousInfo>>() {
        }.getType(), "{\"code\":\"0\",\"data\":{\"amount\":\"\",\"couponNum\":null,\"lockNum\":\"3\",\"vehicleNum\":2}}");
        assertTrue(various.isSuccess());
        assertNull(various.getData().getAmount());
        assertNull(various.getData().getCouponNum());
        assertEquals(3, (int) various.getData().getLockNum());
        assertEquals(2, (int) various.getData().getVehicleNum());

        // Here code is the number 0 rather than a string, and data is null.
        ResponseEnvelope<ApiResponse<CityInfo>> nullPage = (ResponseEnvelope<ApiResponse<CityInfo>>) convert(
                new TypeToken<ResponseEnvelope<ApiResponse<CityInfo>>>() {
                }.getType(), "{\"code\":0,\"message\":\"ok\",\"data\":null}");
        CloudApi api = CloudApi.buildRetrofit(app());
        // Passing the null page through the main-thread transformer yields an empty ApiResponse
        // that keeps the message, not an error.
        Object page = await(Single.just(nullPage).compose(api.<ApiResponse<CityInfo>>getMainThreadTransformer()));
        assertTrue(page instanceof ApiResponse);
        assertTrue(((ApiResponse<?>) page).getList().isEmpty());
        assertEquals("ok", ((ApiResponse<?>) page).getSuccessMsg());
    }

    private static Object convert(Type type, String json) throws Exception {
        // Converts a literal JSON body with JsonConverterFactory and ApiServiceFactory's Gson,
        // with no network call.
        return JsonConverterFactory.create(ApiServiceFactory.createGson())
                .responseBodyConverter(type, new Annotation[0], null).convert(ResponseBody.create(null, json));
    }
}
