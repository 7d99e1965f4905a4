/*
 * Serves repository cache lookups from the file-backed properties. Every key gets a leading '/',
 * so "a/b" and "/a/b" address the same entry. Removals and changed values are written to the
 * backing file at once.
 */
package com.ibm.rational.test.lt.rqm.adapter.LHS;

import com.ibm.rational.test.lt.rqm.repository.IRepositoryCacheInfo;

import java.io.File;
import java.io.IOException;

/**
 * The cache of resources downloaded from the repository, persisted to a
 * properties file. Keys are normalized to start with '/'.
 */
public class LHSCache extends FileBackedProperties  implements IRepositoryCacheInfo<String>
{			


	public LHSCache() {
		super();
	}

	public LHSCache(File file) throws IOException {
		super(file);
	}

	/**
	 * Rewrites the file even when the key was absent; write errors are printed, not thrown.
	 */
	public void removeCacheEntry(String fileKey) {		
		fProperties.remove(normalizeKey(fileKey));
		
		try {
			store();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getCacheValue(String cacheKey, String defaultValue)
	{
		return fProperties.getProperty(normalizeKey(cacheKey), defaultValue);
	}
	
	@Override
	public String setCacheValue(String cacheKey, String value)
	{
		return (String) setProperty(normalizeKey(cacheKey), value);
	}

	/**
	 * "proj/x.txt" becomes "/proj/x.txt"; a key that already starts with '/' is returned
	 * unchanged.
	 */
	private String normalizeKey(String keyInput) {
		
		if (!keyInput.startsWith("/")){
			keyInput = "/" + keyInput;
		}
		
		return keyInput;
	}	

}
