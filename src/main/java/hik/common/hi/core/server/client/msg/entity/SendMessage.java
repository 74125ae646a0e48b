package hik.common.hi.core.server.client.msg.entity;

import e.f.a.x.c_2;

public class SendMessage extends BasePushMessage {
    @c_2("Security")
    private Security mSecurity;
    @c_2("Client")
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
