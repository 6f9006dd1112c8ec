// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID,
    SHOWED,
    NONE_CACHE,
    OVERDUE
}
