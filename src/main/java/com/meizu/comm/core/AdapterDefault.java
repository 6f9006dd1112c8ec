package com.meizu.comm.core;

/**
 * Loader of the ad types without a registry of their own: knows no adapter classes.
 */
public class AdapterDefault extends AdapterCache<AdInstance> {
}
