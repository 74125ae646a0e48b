package hik.common.hi.core.server.client.main.entity.request;

/**
 * Asks the CAS server for a service ticket (CT) with a ticket-granting ticket (CTGT).
 */
public class ApplyCTRequest {
    public String CTGT;
    public String userCode;
    public int type;
    public String content;
}
