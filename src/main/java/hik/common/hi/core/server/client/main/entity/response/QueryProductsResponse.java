/*
 * Reply of the core products query, carrying the list of product infos in data.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiProductInfo;

import java.util.List;

public class QueryProductsResponse extends BaseResponse<QueryProductsResponse.ResponseData> {

    public static class ResponseData {
        public List<HiProductInfo> list;
    }
}
