package net.melbevia.storage;

/**
 * The chosen medium; NONE means no card and no volume with enough space.
 */
public enum StorageType {
	NONE,SDCARD,INTERNAL_STORAGE
}
