/*
 * Key-value contract for cached responses: each CacheEntry carries the body, etag, headers and
 * millisecond timestamps, and get may return null for an absent key.
 */
package com.meizu.comm.core;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface DataCache {

  class CacheEntry {

    public byte[] data;
    public String etag;
    public long fetchTime;
    public long createTime;
    public long expireTime;
    public long staleTime;
    public List<Header> allHeaders;
    public Map<String, String> headers = Collections.emptyMap();

    public boolean isExpired() {
      return this.isExpiredAt(System.currentTimeMillis());
    }

    public boolean isExpiredAt(long currentTime) {
      // Strictly less: with expireTime 1000, a check at 1000 is not expired and one at 1001 is;
      // isStaleAt compares staleTime the same way.
      return this.expireTime < currentTime;
    }

    public boolean isStaleAt(long currentTime) {
      return this.staleTime < currentTime;
    }

  }

  @Nullable CacheEntry get(String key);

  void put(String key, CacheEntry entry);

  void setNeedsRefresh(String key, boolean isNeedRefresh);

  void clear();

}
