/*
 * Stand-in for JShare's PlatformConfig: app keys per platform.
 */
package cn.jiguang.share.android.api;

public class PlatformConfig {
    String qqAppId;
    String qqAppKey;
    String wechatAppId;
    String wechatAppSecret;

    public PlatformConfig setQQ(String appId, String appKey) {
        this.qqAppId = appId;
        this.qqAppKey = appKey;
        return this;
    }

    public PlatformConfig setWechat(String appId, String appSecret) {
        this.wechatAppId = appId;
        this.wechatAppSecret = appSecret;
        return this;
    }
}
