/*
 * Incoming push message: the common header plus a free-form Message object, which Gson fills with
 * nested maps, lists and plain values.
 */
package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ReceiveMessage extends BasePushMessage {
    @SerializedName("Message")
    private Map<String, Object> mMessage;

    public Map<String, Object> getMessage() {
        return this.mMessage;
    }

    public void setMessage(final Map<String, Object> message) {
        this.mMessage = message;
    }
}
