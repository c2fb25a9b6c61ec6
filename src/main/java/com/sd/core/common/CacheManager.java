/*
 * Persists objects as Java-serialized files and mirrors them in memory. Every method that touches
 * the files is synchronized on the class, so reads and writes do not interleave. Because memory is
 * checked first, a file changed on disk by other means is not seen until its entry leaves the
 * memory cache.
 */
package com.sd.core.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象缓存：以 key 为文件名，把对象（Serializable）序列化到应用的 files/cache 目录，
 * 读写过的对象同时留在 LruCacheManager 的内存缓存里，读取时先查内存。
 * 使用前须调用 init（Application 启动时，或 BaseAction 构造时若尚未初始化）。
 */
public class CacheManager {

	private static File cacheDir;

	public static synchronized void init(Context context) {
		cacheDir = new File(context.getApplicationContext().getFilesDir(), "cache");
		// mkdirs returns false when the directory already exists; the result is not checked.
		cacheDir.mkdirs();
		// 内存中的对象属于之前的目录
		LruCacheManager.getInstance().evictAll();
	}

	public static boolean isInit() {
		return cacheDir != null;
	}

	/**
	 * 保存对象，覆盖同 key 的旧值；写入失败时抛出异常
	 */
	public static synchronized void writeObject(Object obj, String key) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)));
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
		// Memory is updated only after the file is written. If writing throws, an older memory
		// copy for the key stays.
		LruCacheManager.getInstance().put(key, obj);
	}

	/**
	 * 读取对象；没有该 key 或无法读出（如类已改变）时返回 null
	 */
	public static synchronized Object readObject(String key) {
		Object cached = LruCacheManager.getInstance().get(key);
		if (cached != null) {
			return cached;
		}
		File file = new File(cacheDir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			// Any failure, including stored data that no longer matches its class, reaches the
			// catch and reads as a miss.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				Object obj = in.readObject();
				LruCacheManager.getInstance().put(key, obj);
				return obj;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static synchronized void clearCache(String key) {
		LruCacheManager.getInstance().remove(key);
		// Deleting a missing file just returns false, so clearing an unknown key has no effect.
		new File(cacheDir, key).delete();
	}
}
