/*
 * Gson response whose data holds the server public key, an "AES-param" string and an expiry time
 * read as a long, on top of BaseResponse.
 */
package hik.common.hi.core.server.client.main.entity.response;

import com.google.gson.annotations.SerializedName;

public class NegotiationResponse extends BaseResponse<NegotiationResponse.ResponseData> {

    public static class ResponseData {
        @SerializedName("PublicKey")
        public String mPublicKey;

        @SerializedName("AES-param")
        public String mAESParam;

        @SerializedName("expireTime")
        public long mExpireTime;
    }

}
