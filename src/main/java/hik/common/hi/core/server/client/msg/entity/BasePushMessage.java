package hik.common.hi.core.server.client.msg.entity;

import e.f.a.x.c_2;

public class BasePushMessage {
    @c_2("Type")
    private int mType;
    @c_2("Seq")
    private int mSeq;
    @c_2("Version")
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

    public static class Client {
        @c_2("agent")
        private String mAgent = "android";
        @c_2("attrs")
        private Attributes mAttrs;
        @c_2("user")
        private String mUser;
        @c_2("way")
        private String mWay;
        @c_2("componentSet")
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
    public static class Attributes {
        public Attributes(final String secretKey, final String appId, final String appKey, final String devToken,
                          final int timeout) {
            this.mSecretKey = secretKey;
            this.mAppId = appId;
            this.mAppKey = appKey;
            this.mDevToken = devToken;
            this.mTimeout = timeout;
        }

        @c_2("secretKey")
        private String mSecretKey;
        @c_2("appId")
        private String mAppId;
        @c_2("appKey")
        private String mAppKey;
        @c_2("devToken")
        private String mDevToken;
        @c_2("timeout")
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
    public static class Security {
        public Security(final String token) {
            this.mToken = token;
        }

        @c_2("token")
        private String mToken;

        public String getToken() {
            return this.mToken;
        }

        public void setToken(final String token) {
            this.mToken = token;
        }
    }

    public static class RecvMessage {
        @c_2("unread")
        private int mUnread;
        @c_2("lastseq")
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
