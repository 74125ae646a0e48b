package hik.common.hi.core.function.version;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils;

/**
 * Version check; the lookups go to the delegate that was set last.
 */
public class HiVersion {

    private static final HiVersion INSTANCE = new HiVersion();

    private IHiVersionDelegate mVersionDelegate;

    public static HiVersion getInstance() {
        return INSTANCE;
    }

    public void setVersionDelegate(IHiVersionDelegate delegate) {
        mVersionDelegate = delegate;
    }

    public String getLatestVersion() {
        return mVersionDelegate == null ? "" : mVersionDelegate.getLatestVersion();
    }

    public DistributionXmlAppInfo getLatestVersionInfo() {
        return mVersionDelegate == null ? null : mVersionDelegate.getLatestVersionInfo();
    }

    /**
     * True when latestVersion is newer than currentVersion; an empty or missing latest version
     * never asks for an upgrade.
     */
    public boolean isNeedUpgrade(String currentVersion, String latestVersion) {
        if (latestVersion == null || latestVersion.isEmpty()) {
            return false;
        }
        return VersionCompareUtils.compareVersion(latestVersion, currentVersion) > 0;
    }
}
