/*
 * Maps notice types 98, 99 and 100 to title strings and builds the URL each notice is loaded from.
 */
package com.hikvision.park.common.util;

import android.content.res.Resources;

import com.cloud.api.config.ApiUrlProvider;
import com.hikvision.park.taiyuan.R;

import hik.common.hi.framework.manager.HiFrameworkApplication;

public class NoticeUrlHelper {

    public static String getNoticeTitle(Resources resources, int noticeType) {
        int titleResId = 0;
        switch (noticeType) {
            case 98:
                titleResId = R.string.service_term;
                break;
            case 99:
                titleResId = R.string.privacy_policy;
                break;
            case 100:
                titleResId = R.string.software_license_notice;
                break;
        }
        // Any other type leaves the id at 0, and Resources.getString throws
        // Resources.NotFoundException for it.
        return resources.getString(titleResId);
    }

    public static String getNoticeUrl(Integer noticeType, Long parkId) {
        // Type 100 uses a bundled asset page; other types use the API base URL with query
        // parameters, and a null parkId is appended as the text null.
        return noticeType == 100
                ? "file:////android_asset/software_notice.htm"
                : (ApiUrlProvider.getBaseUrl(HiFrameworkApplication.getInstance())
                + "v1/mobile/viewNotes?noteType=" + noticeType
                + "&parkId=" + parkId + "&appId=com.hikvision.park.taiyuan");
    }
}
