/*
 * Wraps one process-wide android LruCache, which CacheManager uses as its memory layer.
 */
package com.sd.core.common;

import android.util.LruCache;

/**
 * 内存缓存（最多 1/8 的可用内存，按对象个数计）
 */
public class LruCacheManager {

	private static LruCacheManager instance;

	/**
	 * sizeOf is not overridden, so each entry counts as one and the bound is an entry count: 256
	 * MB of max memory gives 32768 entries.
	 */
	private final LruCache<String, Object> cache = new LruCache<String, Object>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

	public static synchronized LruCacheManager getInstance() {
		if (instance == null) {
			instance = new LruCacheManager();
		}
		return instance;
	}

	public Object get(String key) {
		return cache.get(key);
	}

	public void put(String key, Object value) {
		cache.put(key, value);
	}

	public void remove(String key) {
		cache.remove(key);
	}

	/**
	 * 清空内存缓存
	 */
	public void evictAll() {
		cache.evictAll();
	}
}
