/*
 * Represents one service node: its code, component id and type, the HiServiceAddress entries under
 * it, and its HiServiceConfig key/value settings. The addresses sit under the JSON key "address"
 * even though the field is named mServiceNodeAddress, which is the same key HiNetDomain uses.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HiServiceNode {

    /**
     * Both lists start null and are filled only by JSON or a setter. The getters return the stored
     * list itself, so editing it changes this node.
     */
    @SerializedName(value = "configs")
    private List<HiServiceConfig> mConfigs;

    @SerializedName(value = "address")
    private List<HiServiceAddress> mServiceNodeAddress;

    @SerializedName(value = "serviceNodeCode")
    private String mServiceNodeCode;

    @SerializedName(value = "serviceNodeComponentId")
    private String mServiceNodeComponentId;

    @SerializedName(value = "serviceNodeType")
    private String mServiceNodeType;

    public List<HiServiceConfig> getConfigs() {
        return mConfigs;
    }

    public List<HiServiceAddress> getServiceNodeAddress() {
        return mServiceNodeAddress;
    }

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    public String getServiceNodeComponentId() {
        return mServiceNodeComponentId;
    }

    public String getServiceNodeType() {
        return mServiceNodeType;
    }

    public void setConfigs(List<HiServiceConfig> configs) {
        mConfigs = configs;
    }

    public void setServiceNodeAddress(List<HiServiceAddress> serviceNodeAddress) {
        mServiceNodeAddress = serviceNodeAddress;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        mServiceNodeCode = serviceNodeCode;
    }

    public void setServiceNodeComponentId(String serviceNodeComponentId) {
        mServiceNodeComponentId = serviceNodeComponentId;
    }

    public void setServiceNodeType(String serviceNodeType) {
        mServiceNodeType = serviceNodeType;
    }
}
