/*
 * Declares one Retrofit GET call to exportApp, passing an app ID and a numeric platform code.
 */
package hik.common.hi.core.function.version.distribution;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface DistributionApi {

    @GET("exportApp")
    Call<DistributionXmlBody> getAppInfo(@Query("appID") String appId, @Query("platform") int platform);

}
