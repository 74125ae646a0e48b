/*
 * Client for the ticket calls: applying for a service ticket from a CTGT, a keep-alive that
 * replaces an account's CTGT, and logout. Each method builds a request entity, runs the Retrofit
 * call synchronously on the calling thread and passes the result through the inherited
 * getResponseBody. Failures return null or false, with the reason left in HiErrorManager's last
 * error. The API proxy is made once in the constructor; if no Retrofit instance exists for the
 * address, each method returns its failure value without a network call.
 */
package hik.common.hi.core.server.client.main.protocol;

import android.text.TextUtils;

import com.gxlog.GLog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.request.ApplyCTRequest;
import hik.common.hi.core.server.client.main.entity.request.KeepAliveRequest;
import hik.common.hi.core.server.client.main.entity.request.LogoutRequest;
import hik.common.hi.core.server.client.main.entity.response.ApplyCTResponse;
import hik.common.hi.core.server.client.main.entity.response.ErrorResponse;
import hik.common.hi.core.server.client.main.entity.response.KeepAliveResponse;
import hik.common.hi.core.server.client.main.entity.response.LogoutResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * HiLoginApiImplDefault
 * 接口类实现
 */
public class HiCasServiceApiImpl extends HiBaseApiImpl {

    private static final String TAG = "HiLoginApiImplDefault";

    private HiCasServiceApi mApi;

    /**
     * Created lazily in keepAlive and used only to parse error bodies.
     */
    private Gson mGson;

    /**
     * 构造方法，需要设置服务器域名或ip：port
     *
     * @param serverAddress 服务器地址
     */
    public HiCasServiceApiImpl(String serverAddress) {
        // A null Retrofit leaves mApi null, and each method checks for that before calling.
        if (RetrofitUtils.getRetrofit(serverAddress) != null) {
            mApi = RetrofitUtils.getRetrofit(serverAddress)
                    .create(HiCasServiceApi.class);
        }
    }

    /**
     * 申请服务票
     *
     * @param ctgt     服务票据
     * @param userCode 用户名
     * @param type     类型
     * @param content  请求的内容
     * @return 服务票据
     */
    public String applyCT(String ctgt, String userCode, int type, String content) {
        // Stays null unless a body with data arrives, so an IOException also yields null.
        String serviceTicket = null;

        ApplyCTRequest request = new ApplyCTRequest();
        request.CTGT = ctgt;
        request.userCode = userCode;
        request.type = type;
        request.content = content;
        if (mApi == null) {
            return null;
        }
        Call<ApplyCTResponse> call = mApi.applyCT(request);
        if (call == null) {
            return null;
        }

        try {
            // execute() blocks the current thread. When getResponseBody returns null, it has
            // already set the last error.
            ApplyCTResponse response = getResponseBody(call.execute());
            if (response == null) {
                GLog.d(TAG, "query CT failed！");
                return null;
            }
            // A success code with no data still counts as a failure, reported with the body's own
            // code and message.
            if (response.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(response.code), response.msg));
                return null;
            } else {
                GLog.d(TAG, "query CT success ");
                serviceTicket = response.data.CT;
            }
        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }
        return serviceTicket;
    }

    /**
     * 登录心跳
     *
     * @return true/false
     */
    public boolean keepAlive(HiAccount account) {
        KeepAliveRequest request = new KeepAliveRequest();
        // A null account leaves CTGT unset, and the request is still built.
        if (account != null) {
            request.CTGT = account.getCTGT();
        }
        if (mApi == null) {
            return false;
        }
        Call<KeepAliveResponse> call = mApi.keepAlive(request);
        try {
            Response<KeepAliveResponse> response = call.execute();
            // Retrofit does not parse the error body of a non-2xx response. So it is read here as
            // a string and parsed with Gson into ErrorResponse to get the server's code and
            // message. 2xx statuses other than 200 and 201 skip this branch and fail in
            // getResponseBody instead.
            if (response != null && !response.isSuccessful()) {
                ErrorResponse errorInfo = null;
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    // string() reads the whole error body, so it is read once and the content is
                    // reused for logging and parsing.
                    String errorContent = errorBody.string();
                    GLog.d(TAG, "keepAlive errorbody = " + errorContent);
                    if (TextUtils.isEmpty(errorContent)) {
                        HiErrorManager.setLastError("hi.core.server",
                                50335748, "response body is null");
                        return false;
                    }

                    if (mGson == null) {
                        mGson = new Gson();
                    }
                    try {
                        errorInfo = mGson.fromJson(errorContent, ErrorResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                // A missing error body and unparsable JSON both end as the "response body is null"
                // error.
                if (errorInfo == null) {
                    HiErrorManager.setLastError("hi.core.server",
                            50335748, "response body is null");
                } else {
                    HiErrorManager.setLastError(getError(parseIntByCode(errorInfo.code), errorInfo.msg));
                }

                return false;
            }
            // Checks a null response, status and body code, and sets its own last error, which is
            // kept for the caller.
            KeepAliveResponse responseBody = getResponseBody(response);
            if (responseBody == null) {
                GLog.d(TAG, "keep alive failed！");
                return false;
            }
            if (responseBody.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return false;
            } else {
                // The CTGT from the reply replaces the one stored on the account, so the next
                // keep-alive or logout uses it.
                account.setCTGT(responseBody.data.CTGT);
                GLog.d(TAG, "keep alive success");
                return true;
            }
        } catch (IOException e) {
            // Connection failures record their error and then fall through to return false.
            dealWithConnectFailedEvent(e);
        }
        return false;
    }

    /**
     * 登出
     *
     * @param CTGT 服务票据
     * @return true/false
     */
    public boolean logout(String CTGT) {
        LogoutRequest request = new LogoutRequest();
        request.CTGT = CTGT;
        if (mApi == null) {
            return false;
        }
        Call<LogoutResponse> call = mApi.logout(request);
        try {
            // Success needs only a body that passes getResponseBody; its data is not inspected.
            LogoutResponse logoutResponse = getResponseBody(call.execute());
            GLog.d(TAG, "logout " + ((logoutResponse != null) ? "success" : "failed"));
            return logoutResponse != null;
        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }
        return false;
    }
}
