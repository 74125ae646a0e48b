/*
 * Update-check reply body in which every field has a setter as well as a getter, so the object can
 * also be filled in or changed locally. Apart from needUpdate, every field is a String or a boxed
 * Integer and reads null until set.
 */
package com.cloud.api.bean;

public class AppUpdateInfo extends BaseBean {
    /**
     * This field is a primitive, so an absent value reads as false rather than null.
     */
    private boolean needUpdate;
    /**
     * The version code is kept as a String, so comparing two codes is textual unless the caller
     * parses them.
     */
    private String versionCode;
    private String versionName;
    private String apkName;
    private String apkMd5;
    private String downloadUrl;
    private String updateLog;
    /**
     * Boxed Integer, unlike needUpdate, so callers must handle null before comparing or unboxing
     * it.
     */
    private Integer isForce;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public Integer getIsForce() {
        return isForce;
    }

    public void setIsForce(Integer isForce) {
        this.isForce = isForce;
    }
}
