/*
 * Retrofit declarations of the core server's calls; each returns a Call that sends nothing until
 * executed. Plain lookups put their parameters in the URL query, while negotiation and the
 * services lookup send a request object as the body.
 */
package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.request.NegotiationRequest;
import hik.common.hi.core.server.client.main.entity.request.QueryServiceNewRequest;
import hik.common.hi.core.server.client.main.entity.response.NegotiationResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryMenuResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryNetDomainsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryProductsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceNewResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Core server; paths are relative to the core address. Every call carries the client token (CT);
 * the secured calls also carry the negotiated SecuSID.
 */
interface HiCoreServiceApi {

    /**
     * clientType goes out as a number; productType and language as given, and Retrofit drops a
     * query parameter whose value is null.
     */
    @GET("menus")
    Call<QueryMenuResponse> queryMenu(@Header("Token") String token, @Query("clientType") int clientType,
                                      @Query("productType") String productType, @Query("language") String language);

    /**
     * Key negotiation, which has to come before the secured calls that send the negotiated
     * SecuSID.
     */
    @POST("negotiation")
    Call<NegotiationResponse> negotiationKey(@Header("Token") String token, @Body NegotiationRequest request);

    /**
     * Same path and reply type as queryServiceV2, but without the SecuSID header.
     */
    @GET("service")
    Call<QueryServiceResponse> queryService(@Header("Token") String token, @Query("componentId") String componentId,
                                            @Query("serviceType") String serviceType);

    /**
     * POST rather than GET, so the lookup criteria travel as a body object.
     */
    @POST("services")
    Call<QueryServiceNewResponse> queryServiceNew(@Header("Token") String token, @Header("SecuSID") String secuSID,
                                                  @Body QueryServiceNewRequest request);

    @GET("service")
    Call<QueryServiceResponse> queryServiceV2(@Header("Token") String token, @Header("SecuSID") String secuSID,
                                              @Query("componentId") String componentId, @Query("serviceType") String serviceType);

    /**
     * serviceNodeCode has the same form as the serviceNodeCode field a service query returns.
     */
    @GET("netdomains")
    Call<QueryNetDomainsResponse> queryNetdomains(@Header("Token") String token, @Query("serviceNodeCode") String serviceNodeCode);

    /**
     * Takes only the token; no filter is sent.
     */
    @GET("products")
    Call<QueryProductsResponse> queryProducts(@Header("Token") String token);
}
