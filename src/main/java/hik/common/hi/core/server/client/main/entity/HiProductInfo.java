package hik.common.hi.core.server.client.main.entity;

import e.f.a.x.c_2;

/**
 * Four string fields, all null until set and never validated here.
 */
public class HiProductInfo {

    @c_2(value = "productFeature")
    private String productFeature;

    @c_2(value = "productId")
    private String productId;

    @c_2(value = "productVersion")
    private String productVersion;

    @c_2(value = "releaseScope")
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

    /**
     * Kept as text, so comparing versions as strings puts "10" before "9".
     */
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setReleaseScope(String releaseScope) {
        this.releaseScope = releaseScope;
    }
}
