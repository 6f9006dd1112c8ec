package com.meizu.comm.core;

/** Thrown when a request cannot supply its credentials or headers. */
public class AuthFailureException extends AdException {
}
