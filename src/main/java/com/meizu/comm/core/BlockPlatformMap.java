package com.meizu.comm.core;

import android.util.LruCache;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The class is capable of storing a set of Platforms and query by the Block id.
 * For each Block id, there may be many Platforms that may be added by
 * {@link #addPlatform}, and got through {@link #getPlatforms(String)}. If the
 * Platforms cached in current class exceed four, the least recently used one
 * will be removed.
 *
 * @param <Platform> The type of the cached platforms
 */
public class BlockPlatformMap<Platform extends AdInstance> {

	public final static String TAG = Constants.TAG_PREFIX + "BlockPlatformMap";

	/**
	 * key: block id
	 * value: platform ids
	 */
	public Map<String, Set<String>> blockToIds;
	/**
	 * Holds at most 4 platforms; evicted ids stay in blockToIds, so getPlatforms silently omits
	 * them.
	 */
	public LruCache<String, Platform> platformCache;

	public BlockPlatformMap() {
		// Plain HashMap: callers on several threads must serialize access themselves.
		blockToIds = new HashMap<>();
		// Capacity counts entries, since this LruCache does not override sizeOf.
		platformCache = new LruCache<>(4);
	}

	/**
	 * Only caches the platform when the cache holds nothing under blockId, although entries are
	 * keyed by platform id; the id is always added to the block's set.
	 */
	public void addPlatform(String blockId, @NonNull Platform platform) {
		if (platformCache.get(blockId) == null) {
			platformCache.put(platform.getId(), platform);
		} else {
			Logger.debug(TAG, platform.getId() + " was been created");
		}
		if (blockToIds.get(blockId) == null) {
			blockToIds.put(blockId, new HashSet<String>());
		}
		Set<String> platformIds = blockToIds.get(blockId);
		// A set, so adding the same platform id twice keeps one entry.
		platformIds.add(platform.getId());
	}

	public void removePlatform(String blockId, String platformId) {
		Set<String> platformIds = blockToIds.get(blockId);
		if (platformIds != null) {
			// Only unlinks the id; the platform stays in the cache until evicted.
			platformIds.remove(platformId);
		}
	}

	public boolean hasBlock(String blockId) {
		// Stays true after every id is removed, since the empty set is kept.
		return blockToIds.keySet().contains(blockId);
	}

	public Platform getPlatform(String platformId) {
		// get marks the platform most recently used, so lookups change which one is evicted next.
		return platformCache.get(platformId);
	}

	/**
	 * Returns a copy, so removing from the result never touches the registry; unknown blocks give
	 * an empty set.
	 */
	public Set<String> getPlatformIds(String blockId) {
		Set<String> ids = new HashSet<>();
		if (blockToIds.get(blockId) != null) {
			ids.addAll(blockToIds.get(blockId));
		}
		return ids;
	}

	/**
	 * Empty set for an unknown block or when every listed platform was evicted.
	 */
	public Set<Platform> getPlatforms(@NonNull String blockId) {
		Set<Platform> result = new HashSet<>();
		if (blockToIds.get(blockId) == null) {
			return result;
		}
		Set<String> ids = blockToIds.get(blockId);
		if (ids != null) {
			for (String id : ids) {
				// Ids whose platform was evicted are skipped here.
				Platform p = platformCache.get(id);
				if (p != null) {
					result.add(p);
				}
			}
		}
		return result;
	}
}
