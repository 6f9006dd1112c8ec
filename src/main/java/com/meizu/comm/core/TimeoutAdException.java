package com.meizu.comm.core;

/**
 * Exception for a request that timed out; it carries no response.
 */
public class TimeoutAdException extends AdException {
}
