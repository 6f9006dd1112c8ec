package com.meizu.comm.core;

/**
 * Exception type with no extra state; it carries no callback.
 */
public class SdkAdException extends AdException {
}
