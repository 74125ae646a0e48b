package hik.common.hi.core.function.version;

import android.content.Context;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;

/**
 * A source of the latest version of this app, and the way to upgrade to it.
 */
public interface IHiVersionDelegate {

    String getLatestVersion();

    DistributionXmlAppInfo getLatestVersionInfo();

    void upgrade(Context context);
}
