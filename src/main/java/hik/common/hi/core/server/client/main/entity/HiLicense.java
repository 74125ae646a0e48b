/*
 * Models a license as Gson reads it from JSON: two expiry values held as raw strings, a trial
 * flag, and a list of HiLicenceFeature entries. The getters return the stored references directly,
 * so the features list a caller gets back is the same object held here.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HiLicense {

    @SerializedName(value = "expireDate")
    private String mExpireDate;//过期时间

    @SerializedName(value = "features")
    private List<HiLicenceFeature> mFeatures;

    @SerializedName(value = "maintenanceExpire")
    private String mMaintenanceExpire;

    /**
     * A primitive boolean, so when the "trial" key is missing it stays false rather than null.
     */
    @SerializedName(value = "trial")
    private boolean mTrial;

    public String getExpireDate() {
        return mExpireDate;
    }

    public List<HiLicenceFeature> getFeatures() {
        return mFeatures;
    }

    public String getMaintenanceExpire() {
        return mMaintenanceExpire;
    }

    public boolean isTrial() {
        return mTrial;
    }

    public void setExpireDate(String expireDate) {
        mExpireDate = expireDate;
    }

    public void setFeatures(List<HiLicenceFeature> features) {
        mFeatures = features;
    }

    public void setMaintenanceExpire(String maintenanceExpire) {
        mMaintenanceExpire = maintenanceExpire;
    }

    public void setTrial(boolean trial) {
        mTrial = trial;
    }
}
