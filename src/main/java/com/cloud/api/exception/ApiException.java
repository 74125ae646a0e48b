package com.cloud.api.exception;

/**
 * The server answered with an envelope whose code is not the success code.
 */
public class ApiException extends Exception {
    private final int errorCode;

    public ApiException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
