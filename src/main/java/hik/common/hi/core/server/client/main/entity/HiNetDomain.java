/*
 * Pairs a service node code with a list of HiServiceAddress entries under the JSON key "address",
 * which is the same shape HiServiceNode uses for its addresses.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HiNetDomain {

    /**
     * The list is not created here and stays null until a setter or JSON fills it.
     */
    @SerializedName(value = "address")
    private List<HiServiceAddress> mServiceAddresses;

    @SerializedName(value = "serviceNodeCode")
    private String mServiceNodeCode;

    public List<HiServiceAddress> getServiceAddresses() {
        return mServiceAddresses;
    }

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    public void setServiceAddresses(List<HiServiceAddress> serviceAddresses) {
        mServiceAddresses = serviceAddresses;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        mServiceNodeCode = serviceNodeCode;
    }
}
