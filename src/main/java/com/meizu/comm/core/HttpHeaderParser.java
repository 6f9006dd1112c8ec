package com.meizu.comm.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads HTTP headers: the body's charset and the cache entry of a response, and the conditional
 * headers of a cached entry (CacheHeaderParser is the same class).
 */
public class HttpHeaderParser {
    /** The charset when the response names none; config messages carry Chinese text in UTF-8. */
    public static final String DEFAULT_CONTENT_CHARSET = "UTF-8";

    public static String parseCharset(Map<String, String> headers) {
        // The key is matched case-sensitively, so "content-type" is not found.
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // The media type comes first and is skipped; only the parameters after it are checked.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                // The value is returned as is, so quotes around it stay in.
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return DEFAULT_CONTENT_CHARSET;
    }

    /**
     * The cache entry of a response, fresh for its Cache-Control max-age; null when the response
     * must not be cached.
     */
    public static DataCache.CacheEntry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        long maxAge = 0;
        // The key is matched exactly; a missing header means max-age 0.
        String cacheControl = response.headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                // Either directive drops caching whatever comes before it, including an earlier
                // max-age.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // A later max-age replaces an earlier one; one that cannot be parsed
                        // leaves the last value, which starts at 0.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                        // no max-age
                    }
                }
            }
        }
        DataCache.CacheEntry entry = new DataCache.CacheEntry();
        entry.data = response.data;
        entry.etag = response.headers.get("ETag");
        entry.createTime = now;
        entry.fetchTime = now;
        // max-age is in seconds. For example, max-age=60 expires 60000 ms after now, and 0 expires
        // at once.
        entry.expireTime = now + maxAge * 1000;
        // No stale grace period: the entry is stale exactly when it expires.
        entry.staleTime = entry.expireTime;
        entry.headers = response.headers;
        entry.allHeaders = response.allHeaders;
        return entry;
    }

    /** The conditional request headers for a cached entry; empty when there is none. */
    public static Map<String, String> getCacheHeaders(DataCache.CacheEntry entry) {
        // Without an ETag there is nothing to validate, so no conditional header is sent.
        if (entry == null || entry.etag == null) {
            return Collections.emptyMap();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("If-None-Match", entry.etag);
        return headers;
    }
}
