/*
 * Shared helpers for the server API clients, with each failure recorded through
 * HiErrorManager.setLastError under "hi.core.server". Subclasses run a Retrofit call and pass its
 * Response to getResponseBody, which returns the body or null; a null return means the last error
 * is already set. The other helpers build HiError values, map I/O failures to error codes, strip
 * the scheme and port from an address, and parse decimal or hex code strings.
 */
package hik.common.hi.core.server.client.main.protocol;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.response.BaseResponse;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.Map;

import retrofit2.Response;

abstract class HiBaseApiImpl {
    private static final String TAG = "HiLoginApiImplDefault";

    protected void dealWithConnectFailedEvent(IOException e) {
        Throwable throwable = e.getCause();
        // Only an exact CertificateException cause gets its own code and keeps the exception
        // message. Subclasses of it fall into the generic connect-failed branch.
        if (throwable != null && throwable.getClass().equals(CertificateException.class)) {
            HiErrorManager.setLastError("hi.core.server", 50335749,
                    e.getMessage());
        } else {
            HiErrorManager.setLastError("hi.core.server", 50335747,
                    "connect server failed");
            e.printStackTrace();
        }
    }

    HiError getError(int code) {
        return getError(code, "", null);
    }


    HiError getError(int code, String message) {
        return getError(code, message, null);
    }

    HiError getError(int code, String message, Map<String, Object> params) {
        return new HiError("hi.core.server", code, message, params);
    }

    <T extends BaseResponse> T getResponseBody(Response<T> response) {
        if (response == null) {
            GLog.d(TAG, "response is null ");
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "response is null");
            return null;
        }

        // Only 200 and 201 pass, and any other HTTP status becomes the error code itself.
        if (response.code() != 200
                && response.code() != 201) {
            GLog.d(TAG, "http status code error");
            HiErrorManager.setLastError(getError(response.code(), "http status code error"));
            return null;
        }

        T responseBody = response.body();
        if (responseBody == null) {
            GLog.d(TAG, "body is null");
            HiErrorManager.setLastError("hi.core.server",
                    50335748, "response body is null");
            return null;
        }

        // The body code is a string where only "0" means success. Any other code is parsed into
        // the error, so "0x10" gives 16.
        if (!"0".equals(responseBody.code)) {
            GLog.d(TAG, "error code ：" + responseBody.code);
            HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
            return null;
        }
        return responseBody;
    }

    String getServerAddressWithoutHttp(String serverAddress) {
        if (serverAddress.startsWith("http://")) {
            serverAddress = serverAddress.substring(7);
        } else if (serverAddress.startsWith("https://")) {
            serverAddress = serverAddress.substring(8);
        }

        int separatorIndex = serverAddress.lastIndexOf(":");
        if (separatorIndex < 0) {
            separatorIndex = serverAddress.indexOf("/");
            if (separatorIndex < 0) {
                return serverAddress;
            }
        }

        return serverAddress.substring(0, separatorIndex);
    }

    protected int parseIntByCode(String code) {
        int radix = 10;
        // A 0x or 0X prefix switches to base 16, otherwise base 10. A non-numeric code makes
        // Integer.parseInt throw NumberFormatException.
        if (code.startsWith("0x") || code.startsWith("0X")) {
            code = code.substring(2);
            radix  = 16;
        }
        return Integer.parseInt(code, radix);
    }
}
