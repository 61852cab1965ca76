/*
 * Tracks the total bytes and file count of an ACache directory and evicts least recently used
 * files to stay within a byte limit and a file-count limit. Recency lives in fileTimes, a
 * synchronized map from file to timestamp that touchFile refreshes on reads and addFile on writes.
 * The totals are atomic because the background CacheSizeInitializer adds existing files while
 * callers may already be adding and removing.
 */
package net.melbevia.cache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheSizeLimiter {
	final ACache owner;
	final Map<File, Long> fileTimes;
	protected File cacheDir;
	private final long maxSize;
	private final int maxCount;
	final AtomicLong totalSize;
	final AtomicInteger fileCount;

	CacheSizeLimiter(ACache acache, File dir, long max_size, int max_count) {
		owner = acache;
		fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
		cacheDir = dir;
		maxSize = max_size;
		maxCount = max_count;
		totalSize = new AtomicLong();
		fileCount = new AtomicInteger();
		initFileSizes();
	}

	File touchFile(String key) {
		File file = getCacheFile(key);
		Long ctime = Long.valueOf(System.currentTimeMillis());
		file.setLastModified(ctime.longValue());
		fileTimes.put(file, ctime);
		return file;
	}

	private void initFileSizes() {
		new Thread(new CacheSizeInitializer(this)).start();
	}

	void addFile(File file) {
		long removedSize = 0L;
		int removedCount = fileCount.get();
		// Frees room for one more file. With maxCount 3 and 3 files, the check sees 4, evicts the
		// oldest and drops the count to 2. It then sees 3 and stops, and the next step raises the
		// count back to 3.
		while (++removedCount > maxCount) {
			long evictedSize = evictOldest();
			totalSize.addAndGet(-evictedSize);
			removedCount = fileCount.addAndGet(-1);
		}
		fileCount.addAndGet(1);
		long fsize = fileSize(file);
		// Evicts the oldest files until the new file fits or nothing is tracked. For example, with
		// max 100, total 90 and a new 20-byte file, evicting a 30-byte file leaves 60, and 60 + 20
		// fits.
		for (long currentSize = totalSize.get(); currentSize + fsize > maxSize && !fileTimes.isEmpty(); currentSize = totalSize
				.addAndGet(-removedSize)) {
			removedSize = evictOldest();
		}
		totalSize.addAndGet(fsize);
		Long ftime = Long.valueOf(System.currentTimeMillis());
		file.setLastModified(ftime.longValue());
		fileTimes.put(file, ftime);
	}

	/**
	 * 删除最久未使用的文件，返回其大小
	 */
	private long evictOldest() {
		if (fileTimes.isEmpty()) {
			return 0L;
		}
		File argFile = null;
		Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
		// Iterating a view of a synchronizedMap needs the map's own lock, held here for the whole
		// scan. On equal timestamps the first entry found is kept.
		synchronized (fileTimes) {
			Long lastVal = null;
			for (Map.Entry<File, Long> entry : entries) {
				if (argFile == null) {
					argFile = entry.getKey();
					lastVal = entry.getValue();
				} else {
					Long ftime = entry.getValue();
					if (ftime.longValue() < lastVal.longValue()) {
						argFile = entry.getKey();
						lastVal = ftime;
					}
				}
			}
		}

		long fileSize = fileSize(argFile);
		// The entry leaves fileTimes if the delete succeeds or the file is already gone. The size is returned either way.
		if (argFile.delete() || !argFile.exists()) {
			fileTimes.remove(argFile);
		}
		return fileSize;
	}

	long fileSize(File f) {
		return f.length();
	}

	File getCacheFile(String s) {
		return new File(cacheDir, ("" + s.hashCode()));
	}

	final boolean removeFile(String key) {
		File file = getCacheFile(key);
		// The length is read before the delete because a deleted file reports 0. The totals change
		// only when the delete succeeds.
		long fsize = fileSize(file);
		boolean removed = file.delete();
		if (removed) {
			fileTimes.remove(file);
			totalSize.addAndGet(-fsize);
			fileCount.addAndGet(-1);
		}
		return removed;
	}
}
