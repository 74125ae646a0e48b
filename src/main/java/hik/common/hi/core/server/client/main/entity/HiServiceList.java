/*
 * Maps the JSON for one component's services: its id and version, the service type, and a list of
 * HiServiceNode, each carrying its own addresses and configs. To reach an address, a caller walks
 * serviceNodes and then each node's address list.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HiServiceList {

    @SerializedName(value = "componentId")
    private String mComponentId;

    @SerializedName(value = "componentVersion")
    private String mComponentVersion;

    /**
     * Not initialised, so the list is null when the JSON omits "serviceNodes"; check it before
     * iterating.
     */
    @SerializedName(value = "serviceNodes")
    private List<HiServiceNode> mServiceNodes;

    @SerializedName(value = "serviceType")
    private String mServiceType;

    public String getComponentId() {
        return mComponentId;
    }

    public String getComponentVersion() {
        return mComponentVersion;
    }

    public List<HiServiceNode> getServiceNodes() {
        return mServiceNodes;
    }

    public String getServiceType(){
        return mServiceType;
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    public void setComponentVersion(String componentVersion) {
        mComponentVersion = componentVersion;
    }

    public void setServiceNodes(List<HiServiceNode> serviceNodes) {
        mServiceNodes = serviceNodes;
    }

    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }
}
