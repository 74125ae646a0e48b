/*
 * Gson-mapped JSON shapes for the push protocol. The outer class carries the Type, Seq and Version
 * header shared by SendMessage and ReceiveMessage. The nested classes model the Client block with
 * its attrs object, the Security token block, and an unread/lastseq pair. JSON keys come from
 * @SerializedName, so the annotation values, not the Java field names, must match what the server
 * sends and expects.
 */
package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.annotations.SerializedName;

public class BasePushMessage {
    /**
     * Message kind; HiMessagePushProtocol uses 1 for register and 2 for unregister.
     */
    @SerializedName("Type")
    private int mType;
    /**
     * Sequence number; HiMessagePushProtocol sends 100 as the first value on each connection.
     */
    @SerializedName("Seq")
    private int mSeq;
    /**
     * Protocol version; outgoing messages built by HiMessagePushProtocol set it to 1.
     */
    @SerializedName("Version")
    private int mVersion;

    public int getType() {
        return this.mType;
    }

    public int getSeq() {
        return this.mSeq;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setType(final int type) {
        this.mType = type;
    }

    public void setSeq(final int seq) {
        this.mSeq = seq;
    }

    public void setVersion(final int version) {
        this.mVersion = version;
    }

    /**
     * Describes the sending client: agent, push attributes, user code, push way and component
     * list.
     */
    public static class Client {
        /**
         * Defaults to android when the object is built through the no-argument constructor, and is
         * sent as such unless setAgent changes it.
         */
        @SerializedName("agent")
        private String mAgent = "android";
        @SerializedName("attrs")
        private Attributes mAttrs;
        @SerializedName("user")
        private String mUser;
        /**
         * Filled from the push type's toString() by HiMessagePushProtocol.
         */
        @SerializedName("way")
        private String mWay;
        /**
         * Serialized as a JSON array; with Gson's default settings it is omitted when null.
         */
        @SerializedName("componentSet")
        private String[] mComponentSet;

        public String getAgent() {
            return this.mAgent;
        }

        public Attributes getAttrs() {
            return this.mAttrs;
        }

        public String getUser() {
            return this.mUser;
        }

        public String getWay() {
            return this.mWay;
        }

        public void setAgent(final String agent) {
            this.mAgent = agent;
        }

        public void setAttrs(final Attributes attrs) {
            this.mAttrs = attrs;
        }

        public void setUser(final String user) {
            this.mUser = user;
        }

        public void setWay(final String way) {
            this.mWay = way;
        }

        public String[] getComponentSet() {
            return mComponentSet;
        }

        public void setComponentSet(String[] componentSet) {
            this.mComponentSet = componentSet;
        }
    }
    /**
     * Push credentials and timeout, serialized under attrs. Only the all-argument constructor
     * exists, so every field is supplied at creation.
     */
    public static class Attributes {
        public Attributes(final String secretKey, final String appId, final String appKey, final String devToken,
                          final int timeout) {
            this.mSecretKey = secretKey;
            this.mAppId = appId;
            this.mAppKey = appKey;
            this.mDevToken = devToken;
            this.mTimeout = timeout;
        }

        @SerializedName("secretKey")
        private String mSecretKey;
        @SerializedName("appId")
        private String mAppId;
        @SerializedName("appKey")
        private String mAppKey;
        @SerializedName("devToken")
        private String mDevToken;
        @SerializedName("timeout")
        private int mTimeout;

        public String getAppId() {
            return this.mAppId;
        }

        public String getAppKey() {
            return this.mAppKey;
        }

        public String getDevToken() {
            return this.mDevToken;
        }

        public String getSecretKey() {
            return this.mSecretKey;
        }

        public int getTimeout() {
            return this.mTimeout;
        }

        public void setAppId(final String appId) {
            this.mAppId = appId;
        }

        public void setAppKey(final String appKey) {
            this.mAppKey = appKey;
        }

        public void setDevToken(final String devToken) {
            this.mDevToken = devToken;
        }

        public void setSecretKey(final String secretKey) {
            this.mSecretKey = secretKey;
        }

        public void setTimeout(final int timeout) {
            this.mTimeout = timeout;
        }
    }
    /**
     * Wraps the client token sent with a register or unregister request.
     */
    public static class Security {
        public Security(final String token) {
            this.mToken = token;
        }

        @SerializedName("token")
        private String mToken;

        public String getToken() {
            return this.mToken;
        }

        public void setToken(final String token) {
            this.mToken = token;
        }
    }

    /**
     * Pair of unread count and last sequence number, under the keys unread and lastseq.
     */
    public static class RecvMessage {
        @SerializedName("unread")
        private int mUnread;
        @SerializedName("lastseq")
        private int mLastseq;

        public RecvMessage(final int unread, final int lastseq) {
            this.mUnread = unread;
            this.mLastseq = lastseq;
        }

        public int getLastseq() {
            return this.mLastseq;
        }

        public int getUnread() {
            return this.mUnread;
        }

        public void setLastseq(final int lastseq) {
            this.mLastseq = lastseq;
        }

        public void setUnread(final int unread) {
            this.mUnread = unread;
        }
    }
}
