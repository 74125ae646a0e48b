/*
 * One picture slot holding a remote URL, a hint, an optional resource id and an optional local
 * file. hasPics is true when either a file is set or the URL is non-empty.
 */
package com.cloud.api.bean;

import android.text.TextUtils;

import java.io.File;

public class PicInfo extends BaseBean {
    private String pictureUrl;
    private String hint;
    private int pictureResId;
    /**
     * Marked transient, so Java serialization and Gson both skip it and the local file lives only
     * in memory.
     */
    private transient File file;

    public PicInfo(String pictureUrl, String hint) {
        this.pictureUrl = pictureUrl;
        this.hint = hint;
    }

    /**
     * When the two-argument constructor is used instead, pictureResId stays 0.
     */
    public PicInfo(String pictureUrl, String hint, int pictureResId) {
        this(pictureUrl, hint);
        this.pictureResId = pictureResId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getHint() {
        return hint;
    }

    public int getPictureResId() {
        return pictureResId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean hasFile() {
        return file != null;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give false here.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(pictureUrl);
    }

    public boolean hasPics() {
        return hasFile() || hasUrl();
    }
}
