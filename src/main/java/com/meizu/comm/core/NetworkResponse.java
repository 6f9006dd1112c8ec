package com.meizu.comm.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A response from the network: status, body and headers.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    /** Headers by name, case-insensitive; of repeated names the last one is kept. */
    public final Map<String, String> headers;
    public final List<Header> allHeaders;
    /** True when the server answered 304. */
    public final boolean notModified;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs,
                           List<Header> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        // A null header list becomes empty, so neither allHeaders nor headers is ever null.
        this.allHeaders = allHeaders == null ? Collections.<Header>emptyList() : allHeaders;
        // "Content-Type" and "content-type" share one key. Of two Set-Cookie headers, only the
        // last stays in headers, while allHeaders keeps both.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : this.allHeaders) {
            map.put(header.getName(), header.getValue());
        }
        this.headers = map;
    }
}
