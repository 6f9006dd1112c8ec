/*
 * Holds an immutable pair of an integer error code and its message.
 */
package com.meizu.comm.core;

/**
 * An error code with its message.
 */
public class PlatformError {
    private final int code;
    private final String message;

    public PlatformError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The message is printed inside quotes, so a null message shows as 'null' in logs.
        return "PlatformError{code=" + code + ", message='" + message + "'}";
    }
}
