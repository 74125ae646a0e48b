package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.response.QueryLicenseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * License server; the path is relative to the license service address.
 */
interface HiLicenseServiceApi {

    @GET("license")
    Call<QueryLicenseResponse> queryLicense(@Header("Token") String token, @Query("orgIndexCode") String orgIndexCode);
}
