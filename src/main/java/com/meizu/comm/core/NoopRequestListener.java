/*
 * Empty RequestListener; the interface declares no methods, so there is nothing to implement.
 */
package com.meizu.comm.core;

public class NoopRequestListener implements RequestQueue.RequestListener {

}
