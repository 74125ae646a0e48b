package hik.common.hi.core.server.client.main.entity;

import e.f.a.x.c_2;

/**
 * The three strings that identify a service, all null until set and never checked here.
 */
public class HiServiceParam {

    @c_2(value = "componentId")
    private String mComponentId;

    @c_2(value = "serviceNodeCode")
    private String mServiceNodeCode;

    @c_2(value = "serviceType")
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
