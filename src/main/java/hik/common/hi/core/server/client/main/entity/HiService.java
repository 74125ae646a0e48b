/*
 * Describes one service that a component offers on the platform: component id and version, service
 * type, node code, and lists of addresses and configs. Each field is set and read through plain
 * accessors with no checks.
 */
package hik.common.hi.core.server.client.main.entity;

import java.util.List;

/**
 * A component service found on the platform: its component, type, node, addresses and configs.
 */
public class HiService {

    private String mComponentId;
    private String mComponentVersion;
    private String mServiceType;
    private String mServiceNodeCode;
    /**
     * Stored as given by the setter and returned as the same list by the getter, so changes made
     * through the caller's list show here; null until set.
     */
    private List<HiServiceAddress> mServiceAddresses;
    /**
     * Like the address list, held by reference and null until set.
     */
    private List<HiServiceConfig> mServiceConfigs;

    public String getComponentId() {
        return mComponentId;
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    public String getComponentVersion() {
        return mComponentVersion;
    }

    public void setComponentVersion(String componentVersion) {
        mComponentVersion = componentVersion;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        mServiceNodeCode = serviceNodeCode;
    }

    public List<HiServiceAddress> getServiceAddresses() {
        return mServiceAddresses;
    }

    public void setServiceAddresses(List<HiServiceAddress> serviceAddresses) {
        mServiceAddresses = serviceAddresses;
    }

    public List<HiServiceConfig> getServiceConfigs() {
        return mServiceConfigs;
    }

    public void setServiceConfigs(List<HiServiceConfig> serviceConfigs) {
        mServiceConfigs = serviceConfigs;
    }
}
