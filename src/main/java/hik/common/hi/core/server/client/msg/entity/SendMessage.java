/*
 * Outgoing register or unregister request: the common header plus a Security block holding the
 * client token and a Client block describing the device and its push settings.
 */
package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.annotations.SerializedName;

public class SendMessage extends BasePushMessage {
    @SerializedName("Security")
    private Security mSecurity;
    @SerializedName("Client")
    private Client mClient;

    public Client getClient() {
        return this.mClient;
    }

    public Security getSecurity() {
        return this.mSecurity;
    }

    public void setClient(final Client client) {
        this.mClient = client;
    }

    public void setSecurity(final Security security) {
        this.mSecurity = security;
    }
}
