package hik.common.hi.core.server.client.main.entity.response;

/**
 * Envelope of every platform reply: code "0" on success (else a decimal or 0x code), msg and data.
 */
public class BaseResponse<T> {
    public String code;
    public String msg;
    public T data;
}
