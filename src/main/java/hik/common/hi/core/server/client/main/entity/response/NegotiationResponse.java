package hik.common.hi.core.server.client.main.entity.response;

import e.f.a.x.c_2;

/**
 * Negotiation reply; data carries the server public key, the AES-param key material and
 * expireTime.
 */
public class NegotiationResponse extends BaseResponse<NegotiationResponse.ResponseData> {

    public static class ResponseData {
        @c_2("PublicKey")
        public String mPublicKey;

        @c_2("AES-param")
        public String mAESParam;

        @c_2("expireTime")
        public long mExpireTime;
    }

}
