package com.ibm.rational.test.lt.trace;

/**
 * A simple list of some constants used in the Message Model API.
 */
public interface IConstants {
	
	/**
	 * Constant denoting that the type of something is "STRING".
	 */
	public static final String TYPE_STRING = "STRING"; //$NON-NLS-1$
	
	/**
	 * Constant denoting that the type of something is "BYTES".
	 */
	public static final String TYPE_BYTES = "BYTES"; //$NON-NLS-1$
}
