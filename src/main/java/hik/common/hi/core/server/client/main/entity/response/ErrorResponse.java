/*
 * Platform reply envelope with its data left as a plain Object.
 */
package hik.common.hi.core.server.client.main.entity.response;

public class ErrorResponse extends BaseResponse<Object> {
}
