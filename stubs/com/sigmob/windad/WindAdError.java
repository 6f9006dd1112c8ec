// Stand-in for the Sigmob SDK (not vendor code): only the members the project calls.
package com.sigmob.windad;

public class WindAdError {
    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "WindAdError{code=" + errorCode + ", message=" + message + "}";
    }
}
