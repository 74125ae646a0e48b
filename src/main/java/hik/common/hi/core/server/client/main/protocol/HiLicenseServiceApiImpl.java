/*
 * Fetches license information for a session and domain through a Retrofit HiLicenseServiceApi
 * proxy and returns it as a new HiLicense. The call runs synchronously; a null body, a body
 * without data (which records a last error from its code and message) or an I/O failure all yield
 * null.
 */
package hik.common.hi.core.server.client.main.protocol;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiLicenceFeature;
import hik.common.hi.core.server.client.main.entity.HiLicense;
import hik.common.hi.core.server.client.main.entity.response.QueryLicenseResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 查询License接口服务实现
 */
public class HiLicenseServiceApiImpl extends HiBaseApiImpl {

    private static final String TAG = "HiLoginApiImplDefault";
    /**
     * Null when RetrofitUtils gives no Retrofit for the address, and queryLicense then returns
     * null without a request.
     */
    private HiLicenseServiceApi mApi;

    public HiLicenseServiceApiImpl(String serverAddress) {
        if (RetrofitUtils.getRetrofit(serverAddress) != null) {
            mApi = RetrofitUtils.getRetrofit(serverAddress).create(HiLicenseServiceApi.class);
        }
    }

    /**
     * 查询license
     * @param sessionId session
     * @param domainId 域id
     * @return
     */
    public HiLicense queryLicense(String sessionId, String domainId) {
        if (mApi == null) {
            return null;
        }
        Call<QueryLicenseResponse> call = mApi.queryLicense(sessionId, domainId);
        QueryLicenseResponse response;
        try {
            // A null body ends the query with only a debug log, and no error is recorded here.
            response = getResponseBody(call.execute());
            if (response == null) {
               GLog.d(TAG, "query license failed！");
                return null;
            } else {
                if (response.data == null) {
                    GLog.d(TAG, "body data is null");
                    HiErrorManager.setLastError(getError(parseIntByCode(response.code), response.msg));
                    return null;
                } else {
                    GLog.d(TAG, "query license success ");
                    // Expire date, maintenance expiry and trial flag are copied field by field
                    // from the response data.
                    HiLicense license = new HiLicense();
                    license.setExpireDate(response.data.expireDate);
                    license.setMaintenanceExpire(response.data.maintenanceExpire);
                    license.setTrial(response.data.trial);

                    // Features go into a new list, and a missing features list gives an empty one,
                    // so setFeatures never receives null.
                    List<HiLicenceFeature> list = new ArrayList<>();
                    if (response.data.features != null) {
                        list.addAll(response.data.features);
                    }
                    license.setFeatures(list);
                    return license;
                }
            }
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        }
        // Reached only after an IOException has been handled.
        return null;
    }

}
