package com.ibm.rational.test.lt.core.execution;

/**
 * Both constants hold the same ".RPTTMP" name.
 */
public interface ITempDirectory {
	
	/** The prefix for temporary directories in the workspace */
	public static final String WS_TEMP_DIRECTORY_PREFIX = ".RPTTMP";

	/** Name of the temporary directory in the workspace */
	public static final String WS_TEMP_DIRECTORY = WS_TEMP_DIRECTORY_PREFIX;
}
