/*
 * Maps the root response element of the distribution XML answer.
 */
package hik.common.hi.core.function.version.distribution;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Answer of exportApp: {@code <response><status>200</status><params><appInfo>…</appInfo></params></response>}.
 */
@Root(name = "response", strict = false)
public class DistributionXmlBody {

    @Element(name = "status", required = false)
    public int status;

    /**
     * Inline: each params element directly under response becomes one entry; when there are none,
     * the list stays null.
     */
    @ElementList(entry = "params", inline = true, required = false)
    public List<DistributionXmlParams> params;
}
