/*
 * Gson request body pairing a domain ID with a HiServiceParam, serialized under the keys
 * "domainId" and "services". The setters store values as given, including null.
 */
package hik.common.hi.core.server.client.main.entity.request;

import com.google.gson.annotations.SerializedName;

import hik.common.hi.core.server.client.main.entity.HiServiceParam;

/**
 * 转发模块获取服务
 */
public class QueryServiceNewRequest {

    @SerializedName("domainId")
    private String mDomainId;

    /**
     * Holds a single HiServiceParam object even though its JSON key is plural.
     */
    @SerializedName("services")
    private HiServiceParam mServices;


    public String getDomainId() {
        return mDomainId;
    }

    public void setDomainId(String domainId) {
        mDomainId = domainId;
    }

    public HiServiceParam getServices() {
        return mServices;
    }

    public void setServices(HiServiceParam services) {
        mServices = services;
    }
}
