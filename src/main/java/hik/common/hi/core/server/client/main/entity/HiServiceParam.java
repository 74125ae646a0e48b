/*
 * Bundles a component id, a service node code and a service type under the same JSON keys used by
 * HiServiceList and HiServiceNode, so values read from those classes can be copied across one to
 * one.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiServiceParam {

    @SerializedName(value = "componentId")
    private String mComponentId;

    @SerializedName(value = "serviceNodeCode")
    private String mServiceNodeCode;

    @SerializedName(value = "serviceType")
    private String mServiceType;

    public String getComponentId() {
        return mComponentId;
    }

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    public String getServiceType() {
        return mServiceType;
    }

    /**
     * No field is required; unset ones stay null, and Gson leaves null fields out when it
     * serializes with its default settings.
     */
    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        mServiceNodeCode = serviceNodeCode;
    }

    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }
}
