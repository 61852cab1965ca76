/*
 * Reports whether primary external storage is mounted, its root path with a trailing separator,
 * and its free bytes from StatFs. Every query rechecks the mount state, so an unmounted card
 * yields null for the path and -1 for space.
 */
package net.melbevia.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class ExternalStorage {
	
	public boolean isExternalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public boolean hasFreeSpace() {
		// A result of -1 for an unmounted card also gives false here.
		return getFreeSpace() > 0;
	}
	
	public String getExternalPath() {
		if (isExternalMounted()) {
			String result = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (!result.endsWith(File.separator)) {
				result += File.separator;
			}			
			return result;
		}		
		return null;
	}
	
	public long getFreeSpace() {
		long freeSpace = -1;
		if (isExternalMounted()) {
			File externalDirectory = Environment.getExternalStorageDirectory();
	        StatFs stat = new StatFs(externalDirectory.getPath());
			long blockSize = stat.getBlockSize();
			freeSpace = stat.getAvailableBlocks() * blockSize;
		}
		return freeSpace;
	}
}
