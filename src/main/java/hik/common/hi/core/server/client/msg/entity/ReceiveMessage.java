package hik.common.hi.core.server.client.msg.entity;

import e.f.a.x.c_2;

import java.util.Map;

public class ReceiveMessage extends BasePushMessage {
    @c_2("Message")
    private Map<String, Object> mMessage;

    public Map<String, Object> getMessage() {
        return this.mMessage;
    }

    public void setMessage(final Map<String, Object> message) {
        this.mMessage = message;
    }
}
