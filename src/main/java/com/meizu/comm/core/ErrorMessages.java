/*
 * Builds parameter-error text; every public method returns the same sentence, naming the given
 * parameter.
 */
package com.meizu.comm.core;

/**
 * 参数错误提示
 */
public final class ErrorMessages {

    public static String getMessage(String param) {
        // A null param is joined into the text as the word null rather than throwing.
        return "Parameter error: " + param + " is empty or invalid";
    }

    public static String buildParamError(String param) {
        return getMessage(param);
    }

    public static String emptyParamMessage(String param) {
        return getMessage(param);
    }

    public static String missingParam(String param) {
        return getMessage(param);
    }

    public static String invalidParam(String param) {
        return getMessage(param);
    }

    public static String paramEmpty(String param) {
        return getMessage(param);
    }

    public static String emptyParam(String param) {
        return getMessage(param);
    }
}
