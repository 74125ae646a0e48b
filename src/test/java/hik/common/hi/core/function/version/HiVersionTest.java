package hik.common.hi.core.function.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hikvision.park.StandInServer;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ParkingServer;

/** The version check against the distribution server, and the version ordering it rests on. */
@RunWith(RobolectricTestRunner.class)
public class HiVersionTest {

    @Test
    public void offersOnlyANewerVersionWithTheServersInfo() {
        ParkingServer server = StandInServer.get();
        HiVersion version = HiVersion.getInstance();
        version.setVersionDelegate(new HiMobileDistributionPlatformDelegate());
        String latest;
        DistributionXmlAppInfo info;
        try {
            // The arguments are the version name, the version code, a minimum version code (null
            // here, as checked below) and the update text.
            server.setLatestVersion("1.10.0", 110, null, "新增停车缴费提醒");
            latest = version.getLatestVersion();
            info = version.getLatestVersionInfo();
        } finally {
            // later tests (the splash) expect no newer version
            server.setLatestVersion("1.0.0", 1, null, "修复已知问题");
        }
        assertEquals("1.10.0", latest);
        assertTrue(version.isNeedUpgrade("1.9.9", latest));
        assertEquals(110, info.versionCode);
        assertEquals("新增停车缴费提醒", info.updateInfo);
        assertTrue(info.address.startsWith(server.distributionUrl()));
        assertNull(info.minVersionCode);

        assertFalse(version.isNeedUpgrade("1.10.0", latest));
        assertFalse(version.isNeedUpgrade("1.10.1", latest));
        // The current "2.0" has fewer segments than "1.10.0" but a higher first one, so it needs
        // no upgrade.
        assertFalse(version.isNeedUpgrade("2.0", latest));
        assertTrue(version.isNeedUpgrade("1.10", "1.10.0.1"));
        assertFalse(version.isNeedUpgrade("1.9.9", ""));
    }
}
