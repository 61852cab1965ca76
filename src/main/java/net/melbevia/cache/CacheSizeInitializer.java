/*
 * Background pass that adds the lengths and count of files already in the cache directory to the
 * limiter's totals, and records each file's last-modified time for eviction order.
 */
package net.melbevia.cache;

import java.io.File;

class CacheSizeInitializer implements Runnable {
	final CacheSizeLimiter owner;

	CacheSizeInitializer(CacheSizeLimiter sizeLimitingCache) {
		owner = sizeLimitingCache;
	}

	@Override
	public void run() {
		File files[] = owner.cacheDir.listFiles();
		if (files != null) {
			int size = 0;
			int count = 0;
			for (File f : files) {
				size = (int) ((long) size + owner.fileSize(f));
				count++;
				owner.fileTimes.put(f, Long.valueOf(f.lastModified()));
			}

			owner.totalSize.addAndGet(size);
			owner.fileCount.addAndGet(count);
		}
	}
}
