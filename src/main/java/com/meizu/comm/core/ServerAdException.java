package com.meizu.comm.core;

/**
 * Exception for an error answer of the server; it carries the response.
 */
public class ServerAdException extends AdException {
    public ServerAdException(NetworkResponse response) {
        // The network response is handed to AdException as it is.
        super(response);
    }
}
