package com.meizu.comm.core;

/** Performs a request over the network. */
public interface Network {
    /**
     * Performs the request; the response is returned, a failure that outlasts the retry policy is
     * thrown.
     */
    NetworkResponse performRequest(NetworkRequest<?> request) throws AdException;
}
