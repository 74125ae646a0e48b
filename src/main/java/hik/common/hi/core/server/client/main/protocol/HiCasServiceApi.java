/*
 * Retrofit declarations of the three CAS calls, each a POST sending its request object as the
 * body: applyCT turns a CTGT into a CT, keepAlive renews the CTGT and logout ends it.
 */
package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.request.ApplyCTRequest;
import hik.common.hi.core.server.client.main.entity.request.KeepAliveRequest;
import hik.common.hi.core.server.client.main.entity.request.LogoutRequest;
import hik.common.hi.core.server.client.main.entity.response.ApplyCTResponse;
import hik.common.hi.core.server.client.main.entity.response.KeepAliveResponse;
import hik.common.hi.core.server.client.main.entity.response.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * CAS (authentication) server; paths are relative to the CAS address.
 */
interface HiCasServiceApi {

    /**
     * Returns an unexecuted Call; nothing is sent until execute or enqueue runs.
     */
    @POST("applyCT")
    Call<ApplyCTResponse> applyCT(@Body ApplyCTRequest request);

    @POST("keepAlive")
    Call<KeepAliveResponse> keepAlive(@Body KeepAliveRequest request);

    @POST("logout")
    Call<LogoutResponse> logout(@Body LogoutRequest request);
}
