package net.melbevia.storage;

/**
 * Outcome of storage selection: no medium, too little space, or enough.
 */
public enum StorageState {
	STORAGE_NOT_AVAILABLE, MEMORY_NOT_ENOUGH,MEMORY_ENOUGH
	
}
