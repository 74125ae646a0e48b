/*
 * Describes one network endpoint of a service: protocol, IP, port, key, context, domain id and
 * state, read from JSON. Three fields have initial values, and these stay in place whenever the
 * JSON leaves out their keys, because Gson builds the object through the class's implicit
 * no-argument constructor. toString lists protocol, IP, port, key and domain id, but leaves out
 * context and state.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiServiceAddress {

    @SerializedName(value = "context")
    private String mContext = "";

    /**
     * Stays -1 when neither the JSON nor setDomainId supplies a domain id.
     */
    @SerializedName(value = "domainId")
    private int mDomainId = -1;

    @SerializedName(value = "ip")
    private String mIP;

    @SerializedName(value = "key")
    private String mKey;

    @SerializedName(value = "netprotocol")
    private String mNetProtocol;

    @SerializedName(value = "port")
    private int mPort;

    /**
     * Starts as the string "disable" until the JSON or setState supplies another value.
     */
    @SerializedName(value = "state")
    private String mState = "disable";

    public String getContext() {
        return mContext;
    }

    public int getDomainId() {
        return mDomainId;
    }

    public String getIP() {
        return mIP;
    }

    public String getKey() {
        return mKey;
    }

    public String getNetProtocol() {
        return mNetProtocol;
    }

    public int getPort() {
        return mPort;
    }

    public String getState() {
        return mState;
    }

    public void setContext(String mContext) {
        this.mContext = mContext;
    }

    public void setDomainId(int mDomainId) {
        this.mDomainId = mDomainId;
    }

    public void setIP(String IP) {
        mIP = IP;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setNetProtocol(String netProtocol) {
        mNetProtocol = netProtocol;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setState(String state) {
        mState = state;
    }

    @Override
    public String toString() {
        return "mNetProtocol: " + mNetProtocol + "\n"
                + " mIP: " + mIP + "\n" +
                " port: " + mPort + "\n" +
                " key: " + mKey + "\n" +
                " mDomainId: " + mDomainId;
    }
}
