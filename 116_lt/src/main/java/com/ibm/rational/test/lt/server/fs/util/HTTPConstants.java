/*
 * Holds HTTP header names as shared string constants for range and entity-tag handling.
 */
package com.ibm.rational.test.lt.server.fs.util;

public interface HTTPConstants 
{
	public static final String CONTENT_RANGE = "Content-Range";
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String ETAG = "ETag";
	
}
