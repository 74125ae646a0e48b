package com.cloud.api.exception;

/**
 * The request did not reach the server or got no answer (I/O failure).
 */
public class NetworkException extends Exception {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
