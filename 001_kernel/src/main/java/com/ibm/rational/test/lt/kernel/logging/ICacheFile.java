/*
 * A cache file that supplies a reader and writer and reports its size and name.
 */
package com.ibm.rational.test.lt.kernel.logging;

public interface ICacheFile {
	
	public IReader getReader();
	public IWriter getWriter();
	public long getSize();
	public void close();
	public void delete();
	public String getName();
}
