/*
 * Implements ICacheFile as a cache that keeps no data: writes are dropped, reads give null, the
 * size is zero, and closing or deleting does nothing.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IReader;
import com.ibm.rational.test.lt.kernel.logging.IWriter;

public class NullCacheFile implements ICacheFile {
	
	// Inner classes for CacheFileReader and CacheFileWriter

	private class CacheFileReader implements IReader {
		
		public void close() {
			// no-op
		}

		/**
		 * Always null, since nothing is ever stored.
		 */
		public String read() {
			return null;
		}
	}

	private class CacheFileWriter implements IWriter {	

		public void close() {
			// no-op
		}

		public void write(Object event) {
			// no-op	
		}

		public int writeObject(Object item) {
			// no-op
			return 0;
		}
	}
	
	/**
	 * Built once per instance, so every getWriter and getReader call returns the same shared
	 * object.
	 */
	private IWriter writer = new CacheFileWriter();
	private IReader reader = new CacheFileReader();

	public void close() {
		// no-op
	}

	public void delete() {
		// no-op
	}

	public IReader getReader() {
		return reader;
	}

	public long getSize() {
		return 0;
	}

	public IWriter getWriter() {
		return writer;
	}

	public String getName() {
		return null;
	}


	
}
