/*
 * Stand-in for JShare's BaseResponseInfo: what a platform answered, as its raw JSON text.
 */
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    private final String originData;

    public BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }
}
