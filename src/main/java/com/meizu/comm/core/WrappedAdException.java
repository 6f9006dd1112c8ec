/*
 * Wraps any Throwable as an AdException by handing it to the AdException constructor.
 */
package com.meizu.comm.core;

public class WrappedAdException extends AdException {

    public WrappedAdException(Throwable e) {
        super(e);
    }
}
