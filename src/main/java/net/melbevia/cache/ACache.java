/*
 * File cache that stores byte arrays or serialized objects, one file per key, with optional
 * expiry. Instances are shared per directory and process id through a static map. Each instance
 * delegates file placement, recency, and the size and count limits to a CacheSizeLimiter. Writes
 * go through putBytes, which removes the old file, writes the new one and registers it. Reads go
 * through getBytes, which refreshes recency and deletes entries found to be expired.
 */
package net.melbevia.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * ACache为一轻量级文件缓存，支持保存byte[]/Serializable对象，也支持设置保存时间。
 * 保存在缓存的对象一定要实现Serializable接口
 */
public class ACache {
	/**
	 * Keyed by absolute directory path plus process id, so asking twice for one directory in one
	 * process returns the same instance.
	 */
	private static Map<String, ACache> instances = new HashMap<String, ACache>();
	private CacheSizeLimiter cache;

	private static String processSuffix() {
		int pid = android.os.Process.myPid();
		return "_" + pid;
	}

	public static ACache getInstance(Context ctx) {
		return getInstance(ctx, "ACache");
	}

	public static ACache getInstance(Context cxt, String name) {
		File f = new File(cxt.getCacheDir(), name);
		// 50,000,000 bytes, a decimal figure and not 50 * 1024 * 1024, with effectively no limit
		// on file count.
		long max = 50 * 1000 * 1000;
		int maxFiles = Integer.MAX_VALUE;
		return getInstance(f, max, maxFiles);
	}

	/**
	 * Synchronized so that two threads asking for a new directory at once cannot both create an
	 * instance.
	 */
	public static synchronized ACache getInstance(File cacheDir, long max_zise, int max_count) {
		ACache m = instances.get(cacheDir.getAbsoluteFile() + processSuffix());
		if (m == null) {
			m = new ACache(cacheDir, max_zise, max_count);
			instances.put(cacheDir.getAbsolutePath() + processSuffix(), m);
		}
		return m;
	}

	private ACache(File cacheDir, long max_size, int max_count) {
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
		}
		cache = new CacheSizeLimiter(this, cacheDir, max_size, max_count);
	}

	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	/**
	 * 保存对象到文件中
	 * 
	 * @param key
	 * @param value
	 * @param saveTime
	 *            保存的时间，单位：秒；-1表示不过期
	 */
	public void put(String key, Serializable value, int saveTime) {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			byte[] data = baos.toByteArray();
			// Only -1 stores the raw serialized bytes with no header. Any other value, including 0
			// or a negative, gets an expiry header.
			if (saveTime != -1) {
				putBytes(key, data, saveTime);
			} else {
				putBytes(key, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 保存数据到文件中
	 * 
	 * @param key
	 * @param value
	 */
	public void putBytes(String key, byte[] value) {
		// The old entry's size and count leave the totals before the new file is counted.
		cache.removeFile(key);
		File file = cache.getCacheFile(key);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This is in finally, so the file is registered with the limiter even when the write
			// failed; its size is then whatever length reached disk.
			cache.addFile(file);
		}
	}

	/**
	 * 保存 byte数据 到 缓存中
	 * 
	 * @param key
	 * @param value
	 *            保存的数据
	 * @param saveTime
	 *            保存的时间，单位：秒
	 */
	public void putBytes(String key, byte[] value, int saveTime) {
		// The header records the current time and saveTime, for example 60 for one minute;
		// getBytes later compares them with the clock.
		putBytes(key, CacheDataUtil.addHeader(saveTime, value));
	}

	/**
	 * 获取缓存中保存的byte数据
	 * 
	 * @param key
	 * @return byte 数据
	 */
	public byte[] getBytes(String key) {
		RandomAccessFile RAFile = null;
		boolean removeFile = false;
		byte[] value = null;
		try {
			File file = cache.getCacheFile(key);
			if (!file.exists()) {
				return value;
			}
			// Reading counts as use: the file's timestamp is refreshed, so eviction treats the
			// file as recently used.
			file = cache.touchFile(key);
			RAFile = new RandomAccessFile(file, "r");
			byte[] byteArray = new byte[(int) RAFile.length()];
			RAFile.read(byteArray);

			// 判断文件是否过期
			if (CacheDataUtil.isExpired(byteArray)) {
				removeFile = true;
				return null;
			}
			// Data written without expiry has no header and passes through unchanged.
			value = CacheDataUtil.stripHeader(byteArray);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (RAFile != null) {
				try {
					RAFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (removeFile) {
				remove(key);
			}
		}
		return value;
	}

	/**
	 * 获取缓存中的对象，此处的对象必须实现了Serializable接口
	 * 
	 * @param key
	 * @return
	 */
	public Object getObject(String key) {
		// Null when the key is missing, expired or unreadable, and also when deserialization
		// fails.
		byte[] data = getBytes(key);
		Object object = null;
		if (data != null) {
			ByteArrayInputStream bais = null;
			ObjectInputStream ois = null;
			try {
				bais = new ByteArrayInputStream(data);
				ois = new ObjectInputStream(bais);
				object = (Object) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bais != null) {
					try {
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return object;
	}

	/**
	 * 移除某个key
	 * 
	 * @param key
	 * @return
	 */
	public boolean remove(String key) {
		return cache.removeFile(key);
	}

}
