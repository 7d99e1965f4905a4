package com.ibm.rational.test.lt.rqm.repository;

/**
 * Cache interface for repository cache support. 
 */
public interface IRepositoryCacheInfo <T> {

	/**
	 * Removes all entries of the specified file from the cache.
	 * @param fileKey identifies the file in the cache
	 */
	public abstract void removeCacheEntry(String fileKey);

	/**
	 * Returns the value for the file and value name specified.
	 * @param fileKey subkey of the cache
	 * @param valueName key for the file's cache info retrieved.  
	 * @return null if no value is found, otherwise the value for
	 * the given file and valueName.
	 */
	public abstract T getCacheValue(String fileKey, String valueName);

	/**
	 * Sets the default value for the specified file and caches the
	 * value.
	 * @param fileKey subkey of the cache
	 * @param value value to set.
	 * @return old value associated with the file, null if none set.
	 */
	public abstract T setCacheValue(String fileKey, T value);
}
