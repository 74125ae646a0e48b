package hik.common.hi.core.server.client.main.entity;

import e.f.a.x.c_2;

import java.util.List;

/**
 * Groups the addresses found under one service node code.
 */
public class HiNetDomain {

    @c_2(value = "address")
    private List<HiServiceAddress> mServiceAddresses;

    @c_2(value = "serviceNodeCode")
    private String mServiceNodeCode;

    public List<HiServiceAddress> getServiceAddresses() {
        return mServiceAddresses;
    }

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    /**
     * Stores the given list reference as is; null stays null rather than becoming an empty list.
     */
    public void setServiceAddresses(List<HiServiceAddress> serviceAddresses) {
        mServiceAddresses = serviceAddresses;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        mServiceNodeCode = serviceNodeCode;
    }
}
