/*
 * Wraps every server reply with a status code, a message and a typed payload; isSuccess is true
 * only for code 0, and checking data is left to callers.
 */
package com.cloud.api.response;

/**
 * Envelope of every reply: {"code":0,"message":"...","data":{...}}; code 0 is success.
 */
public class ResponseEnvelope<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
