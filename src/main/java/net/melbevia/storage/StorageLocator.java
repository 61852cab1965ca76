/*
 * Chooses where to store data when the object is constructed. It uses the external card if that is
 * mounted and has at least getRequiredSpace() bytes free, otherwise a mounted volume with enough
 * space, and records the choice in storageType and status. getStoragePath resolves the chosen type
 * to a path, and the other public methods delegate to ExternalStorage and VolumeStorage.
 */
package net.melbevia.storage;

import android.content.Context;

import java.io.File;

public abstract class StorageLocator {

	private ExternalStorage externalStorage;
	private VolumeStorage volumeStorage;
	
	protected StorageState status;
	
	protected StorageType storageType;
	
	public StorageLocator(Context context) {
		externalStorage = new ExternalStorage();
		volumeStorage = new VolumeStorage(context);
		// This runs inside the constructor, so a subclass override of getRequiredSpace executes
		// before the subclass's own fields are initialized.
		selectStorage();
	}
	
	private void selectStorage() {
		long requiredSpace = getRequiredSpace();
		
		if (isExternalMounted()) {
			storageType = StorageType.SDCARD;
			status = StorageState.MEMORY_NOT_ENOUGH;
			
			if (isExternalSpaceAvailable()) {
				long externalFreeSpace = getExternalFreeSpace();
				if (externalFreeSpace >= requiredSpace) {
					status=StorageState.MEMORY_ENOUGH;
					return;
				}
			}
		} else {
			storageType = StorageType.NONE;
			status = StorageState.STORAGE_NOT_AVAILABLE;
		}
		
		// Reached when the card is unmounted or short of space. A mounted volume resets status, so
		// if the volume is also short, a mounted card keeps type SDCARD with MEMORY_NOT_ENOUGH,
		// and with no card the type stays NONE.
		if (isVolumeMounted()) {		
			status = StorageState.MEMORY_NOT_ENOUGH;
			if (isVolumeSpaceAvailable()) {
				long volumeFreeSpace = getVolumeFreeSpace();
				if(volumeFreeSpace>=requiredSpace){
					storageType=StorageType.INTERNAL_STORAGE;
					status=StorageState.MEMORY_ENOUGH;		
				}
			}
		}
	}
	
	protected abstract void prepare();

	public long getRequiredSpace() {
		return 0;
	}
	
	public boolean makeDirs(String path) {
		return new File(path).mkdirs();
	}
	
	public boolean isExternalMounted() {
		return externalStorage.isExternalMounted();
	}
	
	public boolean isVolumeMounted() {
		return volumeStorage.isAnyVolumeMounted();
	}
	
	public String getStoragePath() {
		String resultPath = null;
		if (StorageType.SDCARD == storageType) {
			resultPath = getExternalPath();
		} else if (StorageType.INTERNAL_STORAGE == storageType) {
			resultPath = getVolumePath();
		}
		return resultPath;
	}
	
	public String getExternalPath() {
		return externalStorage.getExternalPath();
	}

	public String getVolumePath() {
		return volumeStorage.getMountedPath();
	}
	
	public boolean isExternalSpaceAvailable() {
		return externalStorage.hasFreeSpace();
	}
	
	public boolean isVolumeSpaceAvailable() {
		return volumeStorage.hasFreeSpace();
	}
		
	public long getExternalFreeSpace() {
		return externalStorage.getFreeSpace();
	}
	
	public long getVolumeFreeSpace() {
		return volumeStorage.getFreeSpace();
	}

}
