/*
 * Carries product identity read from JSON: id, version, feature and release scope, all as unparsed
 * strings. Unlike the other entities, the fields use unprefixed names that match their JSON keys,
 * and the setters assign through this.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiProductInfo {

    @SerializedName(value = "productFeature")
    private String productFeature;

    @SerializedName(value = "productId")
    private String productId;

    /**
     * The version stays a string, so any ordering or comparison of versions falls to the caller.
     */
    @SerializedName(value = "productVersion")
    private String productVersion;

    @SerializedName(value = "releaseScope")
    private String releaseScope;

    public String getProductFeature() {
        return productFeature;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getReleaseScope() {
        return releaseScope;
    }

    public void setProductFeature(String productFeature) {
        this.productFeature = productFeature;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setReleaseScope(String releaseScope) {
        this.releaseScope = releaseScope;
    }
}
