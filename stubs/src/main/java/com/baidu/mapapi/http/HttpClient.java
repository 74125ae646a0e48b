/*
 * Stand-in for the Baidu Map SDK's HttpClient: only the callback type and error states that the
 * SDK-internal class com/baidu/platform/comjni/map/cloud/b.java names (that file stays out of the
 * build, see the README). Nothing here makes a request.
 */
package com.baidu.mapapi.http;

public class HttpClient {

    public enum HttpStateError {
        NETWORK_ERROR, SERVER_ERROR
    }

    public abstract static class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }
}
