/*
 * Finds storage volumes by calling StorageManager's getVolumePaths and getVolumeState through
 * reflection, and reports the first mounted volume's path and free bytes. Reflection failures are
 * printed and turn into null results, which the other methods treat as no mounted volume. Each
 * query repeats the reflective lookups, so each result reflects the mount state at the time of
 * that call.
 */
package net.melbevia.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;

public class VolumeStorage {
	/**
	 * Null if the context gave no storage service; both reflective helpers then return null.
	 */
	private StorageManager storageManager;
	
	public VolumeStorage(Context context) {
		storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	}
	
	public String getVolumeState(String mountPoint) {
		String state = null;
		if (storageManager != null) {
			try {
				Method getVolumeStateMethod = storageManager.getClass()
						.getMethod("getVolumeState", new Class[] { String.class });
	
				// Any failure, including a missing method, leaves state null, and null never
				// equals MEDIA_MOUNTED.
				state = (String) getVolumeStateMethod.invoke(storageManager, new Object[] { mountPoint });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return state;
	}
	
	public boolean isAnyVolumeMounted() {
		String[] storagePaths = getVolumePaths();
		if (storagePaths == null || storagePaths.length <= 0) {
    		return false;
    	}
    	
    	// Scans paths in the same order as getMountedPath, so both stop at the same first mounted
    	// volume while the state is unchanged.
    	for (String storagePath : storagePaths) {
    		if (Environment.MEDIA_MOUNTED.equals(getVolumeState(storagePath))) {
    			return true;
    		}
    	}
    	return false;
	}
	
	public boolean hasFreeSpace() {
		return getFreeSpace() > 0;
	}
	
	public String getMountedPath() {
    	String[] storagePaths = getVolumePaths();
    	if (storagePaths == null || storagePaths.length <= 0) {
    		return null;
    	}
    	
    	for (String storagePath : storagePaths) {
    		if (Environment.MEDIA_MOUNTED.equals(getVolumeState(storagePath))) {
    			// Adds the separator so callers can append file names directly; for example, /a/b
    			// becomes /a/b/.
    			if (!storagePath.endsWith(File.separator)) {
    				storagePath = storagePath + File.separator;
    			}
    			return storagePath;
    		}
    	}
    	return null;
	}
	
	/**
	 * Returns -1 when no volume is mounted. The figure is measured on getMountedPath(). Bytes are
	 * available blocks times block size, e.g. 1000 x 4096 = 4,096,000.
	 */
	public long getFreeSpace() {
		long freeSpace = -1;
		if (isAnyVolumeMounted()) {
			File dataDirectory = new File(getMountedPath());
	        StatFs stat = new StatFs(dataDirectory.getPath());
	        long blockSize = stat.getBlockSize();
	        freeSpace = stat.getAvailableBlocks() * blockSize;
		}
		return freeSpace;
	}

    public String[] getVolumePaths() {
		String[] paths = null;
		if (storageManager != null) {
			Method getVolumePathsMethod = null;
			try {
				// If the lookup fails, the method stays null and paths stays null too.
				getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
			if (getVolumePathsMethod != null) {
				try {
					Object result = getVolumePathsMethod.invoke(storageManager);
					paths = (String[]) result;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return paths;
	}

}
