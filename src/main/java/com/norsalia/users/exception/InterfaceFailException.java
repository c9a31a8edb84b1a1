/*
 * Checked exception carrying the server's error code along with the message handed to Exception.
 */
package com.norsalia.users.exception;

/**
 * 接口返回失败，message 为 resultdesc
 */
public class InterfaceFailException extends Exception {

    private final String errorCode;

    public InterfaceFailException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
