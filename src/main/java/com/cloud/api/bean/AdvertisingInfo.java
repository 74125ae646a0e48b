/*
 * Read-only reply body with an advert's title, target address and picture address, exposed only
 * through getters.
 */
package com.cloud.api.bean;

public class AdvertisingInfo extends BaseBean {
    private String advertTitle;
    private String advertUrl;
    private String picUrl;

    public String getAdvertTitle() {
        return advertTitle;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
