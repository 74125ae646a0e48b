package hik.common.hi.core.function.version.distribution;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One published build: download address, version and notes.
 */
@Root(name = "appInfo", strict = false)
public class DistributionXmlAppInfo {

    @Element(required = false)
    public String address;

    @Element(required = false)
    public String versionName;

    @Element(required = false)
    public int versionCode;

    @Element(required = false)
    public String displayName;

    @Element(required = false)
    public String plugfileMD5;

    @Element(required = false)
    public String updateInfo;

    /**
     * Non-empty when builds below this version must upgrade.
     */
    @Element(required = false)
    public String minVersionCode;
}
