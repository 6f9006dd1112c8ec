package com.meizu.comm.core;

/**
 * Delivers responses and errors.
 */
public interface ResponseDelivery {
    /**
     * Delivers a response for the given request.
     */
    void deliverResponse(NetworkRequest<?> request, ResponseWrapper<?> result);

    /**
     * Delivers a response for the given request together with a Runnable.
     */
    void deliverResponse(NetworkRequest<?> request, ResponseWrapper<?> result, Runnable runnable);

    /**
     * Delivers an error for the given request.
     */
    void deliverError(NetworkRequest<?> request, AdException error);
}
