/*
 * Feeds the URL, host-restriction flag and text zoom to BaseWebViewFragment through its overrides.
 * onCreate reads these values from the arguments the launching activity set.
 */
package com.hikvision.park.common.activity;

import android.os.Bundle;

import com.hikvision.park.common.base.BaseWebViewFragment;

public class CommonWebViewFragment extends BaseWebViewFragment {

    /**
     * 网络地址
     */
    private String webUrl;
    /**
     * Starts as true so hosts stay restricted when no arguments bundle is present.
     */
    private boolean intercept = true;
    /**
     * Stays 0 if there is no arguments bundle; with a bundle that lacks the key it becomes 100.
     */
    private int textZoom;

    @Override
    protected boolean isHostRestrictedConfig() {
        return intercept;
    }

    @Override
    protected String getUrl() {
        return webUrl;
    }

    @Override
    protected int getTextZoom() {
        return textZoom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            webUrl = arguments.getString("web_url");
            intercept = arguments.getBoolean("is_intercept", true);
            textZoom = arguments.getInt("text_zoom", 100);
        }
    }

}
