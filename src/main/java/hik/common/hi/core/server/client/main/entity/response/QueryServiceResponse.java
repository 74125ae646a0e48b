/*
 * Reply of the core service query, shared by queryService and queryServiceV2: the component,
 * version, type and node of the service, with its addresses and configs.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;

import java.util.List;

public class QueryServiceResponse extends BaseResponse<QueryServiceResponse.ResponseData> {

    public static class ResponseData {
        public String componentId;
        public String componentVersion;
        public String serviceType;
        public String serviceNodeCode;
        public List<HiServiceAddress> address;
        public List<HiServiceConfig> configs;
    }
}
