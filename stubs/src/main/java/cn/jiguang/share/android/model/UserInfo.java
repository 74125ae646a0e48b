/*
 * Stand-in for JShare's UserInfo: the answer to a user-info request.
 */
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {
    private final String name;
    private final String imageUrl;

    public UserInfo(String name, String imageUrl, String originData) {
        super(originData);
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
