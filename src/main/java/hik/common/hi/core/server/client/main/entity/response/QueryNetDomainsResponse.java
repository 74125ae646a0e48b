/*
 * Reply of the core netdomains query, listing the network domains of a service node.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiNetDomain;

import java.util.List;

public class QueryNetDomainsResponse extends BaseResponse<QueryNetDomainsResponse.ResponseData> {

    public static class ResponseData {
        public List<HiNetDomain> list;
    }
}
