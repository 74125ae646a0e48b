/*
 * Wraps a Retrofit client for the core service endpoints (menus, key negotiation, component
 * service lookup, net domains and products) and turns each JSON response into the entity objects
 * callers use. Every query runs its call synchronously on the calling thread and follows one path:
 * a null body yields null, a body whose data is null records a last error from its code and
 * message, and otherwise the data is copied into fresh result objects. An IOException is passed to
 * dealWithConnectFailedEvent and the query returns null, so null alone does not say which step
 * failed. The only shared state is mApi, fixed in the constructor, and a missing proxy makes every
 * query return null without sending anything. Two kinds of response also read a header:
 * negotiationKey reads SecuSID into its NegotiationResult, and the newer service queries read
 * SecuDK into each HiServiceV2.
 */
package hik.common.hi.core.server.client.main.protocol;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiNetDomain;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.core.server.client.main.entity.HiServiceList;
import hik.common.hi.core.server.client.main.entity.HiServiceMenu;
import hik.common.hi.core.server.client.main.entity.HiServiceNode;
import hik.common.hi.core.server.client.main.entity.HiServiceParam;
import hik.common.hi.core.server.client.main.entity.request.NegotiationRequest;
import hik.common.hi.core.server.client.main.entity.request.QueryServiceNewRequest;
import hik.common.hi.core.server.client.main.entity.response.NegotiationResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryMenuResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryNetDomainsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryProductsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceNewResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 获取HiPlatform大带小API默认实现
 */
public class HiCoreServiceApiImpl extends HiBaseApiImpl {

    /**
     * Header names read from successful responses: SecuDK by queryServiceNew, queryProxyedAddress
     * and queryServiceV2, and SecuSID by negotiationKey.
     */
    private static final String SECU_DK_HEADER_KEY = "SecuDK";
    private static final String SECU_SID_HEAEDER_KEY = "SecuSID";
    /**
     * Retrofit proxy for HiCoreServiceApi; it stays null when RetrofitUtils gives no Retrofit for
     * the address, and each public method then returns null before any call is built.
     */
    private HiCoreServiceApi mApi;
    private static final String TAG = "HiLoginApiImplDefault";

    public HiCoreServiceApiImpl(String serverAddress) {
        // An unusable address throws nothing here; the object is still built with mApi left null,
        // so the failure only shows as null results later.
        if (RetrofitUtils.getRetrofit(serverAddress) != null) {
            mApi = RetrofitUtils.getRetrofit(serverAddress).create(HiCoreServiceApi.class);
        }
    }

    /**
     * 查询菜单
     *
     * @param pageType
     * @param userId
     * @param domainId
     * @param nodeCode
     * @return
     */
    public List<HiServiceMenu> queryMenu(String pageType, int userId, String domainId, String nodeCode) {
        if (mApi == null) {
            return null;
        }
        Call<QueryMenuResponse> call = mApi.queryMenu(pageType, userId, domainId, nodeCode);
        QueryMenuResponse response;
        try {
            // The body is taken through getResponseBody, and when it comes back null the query
            // ends with only a debug log; this method records no error itself on that path.
            response = getResponseBody(call.execute());
            if (response == null) {
                GLog.d(TAG, "query menu failed！");
                return null;
            } else {
                // A body that arrived without data is the error path: its code string is parsed to
                // an int and recorded with msg through HiErrorManager, so a caller that gets null
                // can read the reason.
                if (response.data == null) {
                    GLog.d(TAG, "body data is null");
                    HiErrorManager.setLastError(getError(parseIntByCode(response.code), response.msg));
                    return null;
                } else {
                    GLog.d(TAG, "query menu success " + response.data.total);
                    // Menus are copied into a new list, and a missing data.list gives an empty
                    // list, so an empty result means success with no menus while null means
                    // failure.
                    List<HiServiceMenu> list = new ArrayList<>();
                    if (response.data.list != null) {
                        for (HiServiceMenu menu : response.data.list) {
                            list.add(menu);
                        }
                    }
                    return list;
                }
            }
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        }
        // Reached only after an IOException has been handled, since every other path returns
        // inside the try.
        return null;
    }

    /**
     * 获取登入Key
     *
     * @param token
     * @param p
     * @param g
     * @param pubkey
     * @return
     */
    public NegotiationResult negotiationKey(String token, String p, String g, String pubkey, String AESSupports, String SecuSID) {
        // The request body holds the public key, p, g, the AESSupports string and the current
        // SecuSID, while the token travels as a separate call argument.
        NegotiationRequest request = new NegotiationRequest();
        request.setPublicKey(pubkey);
        request.setP(p);
        request.setG(g);
        request.setAESSupports(AESSupports);
        request.setSecuSID(SecuSID);
        if (mApi == null) {
            return null;
        }
        Call<NegotiationResponse> call = mApi.negotiationKey(token, request);
        Response<NegotiationResponse> response;
        try {
            // The whole Response is kept, not just the body, because the SecuSID header is read
            // from it on success.
            response = call.execute();
            NegotiationResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            } else {
                if (body.data == null) {
                    GLog.d(TAG, "body data is null");
                    int code = parseIntByCode(body.code);

                    HiErrorManager.setLastError(getError(code, body.msg));
                    return null;
                } else {
                    // On success the SecuSID header is copied into the result; when the header is
                    // absent, Headers.get returns null and the result's SecuSID stays null.
                    String responseSecuSID = null;
                    if(null != response.headers()){
                        responseSecuSID = response.headers().get(SECU_SID_HEAEDER_KEY);
                    }

                    GLog.d(TAG, "negotiationKey success ");
                    // Public key, AES parameter and expire time come straight from the response
                    // data, with no checks on their values.
                    NegotiationResult akResult = new NegotiationResult();
                    akResult.setPublicKey(body.data.mPublicKey);
                    akResult.setAESParam(body.data.mAESParam);
                    akResult.setExpireTime(body.data.mExpireTime);
                    akResult.setSecuSID(responseSecuSID);
                    return akResult;
                }
            }
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        }

        return null;
    }

    /**
     * 查询服务中心登入结果类
     */
    class NegotiationResult {
        /**
         * Holder filled only by negotiationKey from one response; as an inner, non-static class,
         * creating one elsewhere needs an enclosing HiCoreServiceApiImpl instance.
         */
        private String mPublicKey;
        private String mAESParam;
        private long mExpireTime;
        /**
         * Value of the SecuSID response header, or null when the server sent none.
         */
        private String mSecuSID;

        /**
         * 获取公钥
         *
         * @return 公钥
         */
        public String getPublicKey() {
            return mPublicKey;
        }

        /**
         * 获取加密方式
         *
         * @return 加密方式
         */
        public String getAESParam() {
            return mAESParam;
        }

        /**
         * 获取sessionID过期时间
         *
         * @return sessionID过期时间
         */
        public long getExpireTime() {
            return mExpireTime;
        }

        public String getSecuSID(){

            return mSecuSID;
        }

        /**
         * 设置公钥
         */
        public void setPublicKey(String key) {
            this.mPublicKey = key;
        }

        /**
         * 设置加密类型
         *
         * @param param 加密类型
         */
        public void setAESParam(String param) {
            this.mAESParam = param;
        }

        /**
         * 设置session过期时间
         *
         * @param time
         */
        public void setExpireTime(long time) {
            this.mExpireTime = time;
        }

        public void setSecuSID(String secuSid){

            this.mSecuSID = secuSid;
        }

    }

    /**
     * 查询服务结果类
     */
    class HiServiceV2 extends HiService {
        /**
         * Data key taken from the SecuDK response header; it stays null when the header is
         * missing, and every HiServiceV2 built from one response gets the same value.
         */
        private String mSDataKey = null;

        /**
         * 获取sData密钥
         *
         * @return sData密钥
         */
        public String getSDataKey() {
            return mSDataKey;
        }

        /**
         * 设置sData密钥
         */
        public void setSDataKey(String key) {
            this.mSDataKey = key;
        }
    }

    /**
     * 查询组件服务地址
     *
     * @param AESParam
     * @param sessionId
     * @param componentId
     * @return
     */
    public HiService queryService(String AESParam, String sessionId, String componentId) {
        if (mApi == null) {
            return null;
        }
        Call<QueryServiceResponse> call = mApi.queryService(AESParam, sessionId, componentId);
        Response<QueryServiceResponse> response;
        try {
            response = call.execute();
            QueryServiceResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            } else {
                // Same error path as queryMenu: the parsed code and msg become the last error.
                if (body.data == null) {
                    GLog.d(TAG, "body data is null");
                    int code = parseIntByCode(body.code);
                    HiErrorManager.setLastError(getError(code, body.msg));
                    return null;
                } else {
                    GLog.d(TAG, "query service success " + body.data.address);
                    // A plain HiService, so no SecuDK header is read for this query.
                    HiService akResult = new HiService();

                    akResult.setServiceNodeCode(body.data.serviceNodeCode);
                    akResult.setComponentId(body.data.componentId);
                    akResult.setComponentVersion(body.data.componentVersion);
                    akResult.setServiceType(body.data.serviceType);

                    // Addresses and configs are copied into new lists, but configs only inside
                    // this branch, so data with configs and no address leaves both unset on the
                    // result.
                    if (body.data.address != null) {
                        List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                        serviceAddresses.addAll(body.data.address);
                        akResult.setServiceAddresses(serviceAddresses);

                        if (body.data.configs != null) {
                            ArrayList<HiServiceConfig> serviceConfig = new ArrayList<>();
                            serviceConfig.addAll(body.data.configs);
                            akResult.setServiceConfigs(serviceConfig);
                        }

                    }

                    return akResult;
                }
            }
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException raised inside the try is only printed; the method then
            // returns null without setting a last error.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查询组件服务地址
     *
     * @param AESParam
     * @param sessionId
     * @param domainId
     * @param componentId
     * @param serviceType
     * @return
     */
    public HiServiceV2 queryServiceNew(String AESParam, String sessionId, String domainId, String componentId, String serviceType) {
        if (mApi == null) {
            // Unlike the older queries, a missing proxy is also recorded as a last error, using a
            // fixed code and message.
            HiErrorManager.setLastError("hi.core.server", 50335745, "queryService v1.3.0 mApi is null");
            return null;
        }
        //请求参数组装
        HiServiceParam requestService = new HiServiceParam();
        requestService.setComponentId(componentId);
        requestService.setServiceType(serviceType);
        requestService.setServiceNodeCode("");

        QueryServiceNewRequest request = new QueryServiceNewRequest();
        request.setDomainId(domainId);
        request.setServices(requestService);

        Call<QueryServiceNewResponse> call = mApi.queryServiceNew(AESParam, sessionId, request);
        Response<QueryServiceNewResponse> response;
        try {
            response = call.execute();
            QueryServiceNewResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query v1.3.0 service failed！");
                return null;
            } else {
                if (body.data == null) {
                    GLog.d(TAG, "v1.3.0 body data is null");
                    int code = parseIntByCode(body.code);
                    HiErrorManager.setLastError(getError(code, body.msg));
                    return null;
                } else {
                    // The SecuDK header is read only once data is present and is stored on the
                    // result even if the service list turns out to be empty.
                    String SecuDk = null;
                    if(null != response.headers()){
                        SecuDk = response.headers().get(SECU_DK_HEADER_KEY);
                    }

                    GLog.d(TAG, "v1.3.0 query service success list size = "
                            + (body.data.list != null ? body.data.list.size() : 0));
                    // The result is created before the list is examined, so a null or empty list,
                    // or a null first entry, still returns a HiServiceV2 that carries only the
                    // data key instead of null.
                    HiServiceV2 akResult = new HiServiceV2();
                    akResult.setSDataKey(SecuDk);

                    if (body.data.list != null && body.data.list.size() > 0) {
                        //只解析第一个组件
                        HiServiceList tempList = body.data.list.get(0);
                        // These defaults are used when the component has no nodes: both lists stay
                        // empty and are still set on the result.
                        List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                        ArrayList<HiServiceConfig> serviceConfig = new ArrayList<>();
                        if(null != tempList){
                            akResult.setComponentId(tempList.getComponentId());
                            akResult.setComponentVersion(tempList.getComponentVersion());
                            akResult.setServiceType(tempList.getServiceType());
                            List<HiServiceNode> serviceNodes = tempList.getServiceNodes();
                            if (serviceNodes != null && serviceNodes.size() > 0) {
                                //返回的第一个服务节点
                                HiServiceNode firstNode = serviceNodes.get(0);
                                if(null != firstNode){
                                    akResult.setServiceNodeCode(firstNode.getServiceNodeCode());
                                    //获取该组件的第一个节点下的所有地址
                                    serviceAddresses = firstNode.getServiceNodeAddress();
                                }
                                //获取第一个节点下的配置
                                if (firstNode != null && firstNode.getConfigs() != null) {
                                    serviceConfig.addAll(firstNode.getConfigs());
                                }
                            }
                            akResult.setServiceConfigs(serviceConfig);
                            akResult.setServiceAddresses(serviceAddresses);
                        }

                    }

                    return akResult;
                }
            }
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询组件服务地址
     *
     * @param AESParam
     * @param sessionId
     * @param domainId
     * @param componentId
     * @return
     */
    public List<HiServiceV2> queryProxyedAddress(String AESParam, String sessionId, String domainId, String componentId, String serviceType, String serviceNode) {
        if (mApi == null) {
            HiErrorManager.setLastError("hi.core.server", 50335745, "queryService v1.3.0 mApi is null");
            return null;
        }
        //请求参数组装
        HiServiceParam requestService = new HiServiceParam();
        requestService.setComponentId(componentId);
        requestService.setServiceType(serviceType);
        // The caller's node code goes into the request, so this query can target one service node
        // rather than leaving the node blank.
        requestService.setServiceNodeCode(serviceNode);

        QueryServiceNewRequest request = new QueryServiceNewRequest();
        request.setDomainId(domainId);
        request.setServices(requestService);

        Call<QueryServiceNewResponse> call = mApi.queryServiceNew(AESParam, sessionId, request);
        Response<QueryServiceNewResponse> response;
        try {
            response = call.execute();
            QueryServiceNewResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query v1.3.0 service failed！");
                return null;
            } else {
                if (body.data == null) {
                    GLog.d(TAG, "v1.3.0 body data is null");
                    int code = parseIntByCode(body.code);
                    HiErrorManager.setLastError(getError(code, body.msg));
                    return null;
                } else {
                    String SecuDk = null;
                    if(null != response.headers()){
                        SecuDk = response.headers().get(SECU_DK_HEADER_KEY);
                    }

                    GLog.d(TAG, "v1.3.0 query service success list size = "
                            + (body.data.list != null ? body.data.list.size() : 0));

                    // Every non-null node of every non-null component becomes its own entry;
                    // components with 3 and 1 nodes give 4 entries, each repeating its component's
                    // id, version and type.
                    List<HiServiceV2> hiServiceV2List = new ArrayList<>();
                    if (body.data.list != null && body.data.list.size() > 0) {
                        for(HiServiceList tempList : body.data.list){
                            // Null components and null nodes are skipped without error, so they
                            // only make the result shorter.
                            if(null == tempList){
                                continue;
                            }
                            List<HiServiceNode> serviceNodes = tempList.getServiceNodes();
                            if (serviceNodes != null && serviceNodes.size() > 0) {
                                for(HiServiceNode firstNode : serviceNodes){
                                    if(null == firstNode){
                                        continue;
                                    }
                                    HiServiceV2 serviceV2 = new HiServiceV2();
                                    // All entries from this response share the single SecuDK
                                    // header value.
                                    serviceV2.setSDataKey(SecuDk);
                                    serviceV2.setComponentId(tempList.getComponentId());
                                    serviceV2.setComponentVersion(tempList.getComponentVersion());
                                    serviceV2.setServiceType(tempList.getServiceType());
                                    serviceV2.setServiceNodeCode(firstNode.getServiceNodeCode());
                                    // A node with no address or config list gets an empty list
                                    // in its place.
                                    List<HiServiceAddress> serviceAddresses = firstNode.getServiceNodeAddress() != null
                                            ? new ArrayList<HiServiceAddress>(firstNode.getServiceNodeAddress()) : new ArrayList<HiServiceAddress>();
                                    serviceV2.setServiceConfigs(firstNode.getConfigs() != null
                                            ? new ArrayList<HiServiceConfig>(firstNode.getConfigs()) : new ArrayList<HiServiceConfig>());
                                    serviceV2.setServiceAddresses(serviceAddresses);
                                    hiServiceV2List.add(serviceV2);
                                }
                            }
                        }
                    }

                    // An empty list means the server answered with no usable nodes; null is kept
                    // for failures.
                    return hiServiceV2List;
                }
            }
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询组件服务地址
     *
     * @param AESParam
     * @param sessionId
     * @param domainId
     * @param componentId
     * @return
     */
    public HiServiceV2 queryServiceV2(String AESParam, String sessionId, String domainId, String componentId) {
        if (mApi == null) {
            return null;
        }
        // Same single-service response as queryService, but from the V2 endpoint with domainId as
        // an extra argument, and the SecuDK header is kept as well.
        Call<QueryServiceResponse> call = mApi.queryServiceV2(AESParam, sessionId, domainId, componentId);
        Response<QueryServiceResponse> response;
        try {
            response = call.execute();
            QueryServiceResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            } else {
                if (body.data == null) {
                    GLog.d(TAG, "body data is null");
                    int code = parseIntByCode(body.code);
                    HiErrorManager.setLastError(getError(code, body.msg));
                    return null;
                } else {
                    String SecuDk = null;
                    if(null != response.headers()){
                        SecuDk = response.headers().get(SECU_DK_HEADER_KEY);
                    }

                    GLog.d(TAG, "query service success " + body.data.address);
                    HiServiceV2 akResult = new HiServiceV2();

                    akResult.setSDataKey(SecuDk);
                    akResult.setServiceNodeCode(body.data.serviceNodeCode);
                    akResult.setComponentId(body.data.componentId);
                    akResult.setComponentVersion(body.data.componentVersion);
                    akResult.setServiceType(body.data.serviceType);

                    // Same nested rule as queryService: configs are only copied when an address
                    // list is present.
                    if (body.data.address != null) {
                        List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                        serviceAddresses.addAll(body.data.address);
                        akResult.setServiceAddresses(serviceAddresses);

                        if (body.data.configs != null) {
                            ArrayList<HiServiceConfig> serviceConfig = new ArrayList<>();
                            serviceConfig.addAll(body.data.configs);
                            akResult.setServiceConfigs(serviceConfig);
                        }

                    }

                    return akResult;
                }
            }
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按租户ID查询域
     * @param sessionId session
     * @param domainId 域id
     * @return
     */
    public List<HiNetDomain> queryNetdomains(String sessionId, String domainId) {
        if (mApi == null) {
            return null;
        }
        Call<QueryNetDomainsResponse> call = mApi.queryNetdomains(sessionId, domainId);
        QueryNetDomainsResponse response;
        try {
            response = getResponseBody(call.execute());
            if (response == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            } else {
                if (response.data == null) {
                    GLog.d(TAG, "body data is null");
                    HiErrorManager.setLastError(getError(parseIntByCode(response.code), response.msg));
                    return null;
                } else {
                    GLog.d(TAG, "query netdomains success ");

                    // 逐个复制为新的网域对象
                    List<HiNetDomain> list = new ArrayList<>();
                    if (response.data.list != null) {
                        for (HiNetDomain domain : response.data.list) {
                            // Only the service addresses and node code are carried over to each
                            // new domain, and other HiNetDomain fields keep their defaults.
                            HiNetDomain targetDomain = new HiNetDomain();
                            List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                            serviceAddresses.addAll(domain.getServiceAddresses());
                            targetDomain.setServiceAddresses(serviceAddresses);
                            targetDomain.setServiceNodeCode(domain.getServiceNodeCode());
                            list.add(targetDomain);
                        }
                    }

                    // An empty list means success with no domains when data.list is missing; null
                    // is reserved for failures.
                    return list;
                }
            }
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        }
        return null;
    }

    /**
     * 产品信息查询
     * @param sessionId session
     * @return 成功返回HiProductInfo列表 失败返回null
     */
    public List<HiProductInfo> queryProducts(String sessionId) {

        if (mApi == null) {
            return null;
        }

        Call<QueryProductsResponse> call = mApi.queryProducts(sessionId);
        QueryProductsResponse response = null;

        try {
            response = getResponseBody(call.execute());

            if (response == null) {
               GLog.d(TAG, "query service failed！");
               return null;
            }

            if (response.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(response.code), response.msg));
                return null;
            }

            // The list is returned as received rather than copied, so a success whose data has no
            // list also gives the caller null.
            return response.data.list;
        } catch (IOException e) {
            // 服务连接失败的处理事件.
            dealWithConnectFailedEvent(e);
        }

        // Reached only after an IOException has been handled.
        return null;
    }

}
