/*
 * Maps one params element; each inline appInfo child becomes a DistributionXmlAppInfo, and when
 * there are none the list stays null.
 */
package hik.common.hi.core.function.version.distribution;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "params", strict = false)
public class DistributionXmlParams {

    @ElementList(entry = "appInfo", inline = true, required = false)
    public List<DistributionXmlAppInfo> appInfos;
}
